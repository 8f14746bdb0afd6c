package com.torneno.common.logging;

/**
 * An action that a usage log names; its toString is the text written.
 */
public interface LoggeableAction {
}
