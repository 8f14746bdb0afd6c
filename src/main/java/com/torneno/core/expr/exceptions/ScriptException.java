package com.torneno.core.expr.exceptions;

/**
 * An expression could not be parsed or evaluated.
 */
@SuppressWarnings("serial")
public class ScriptException extends Exception {
  public ScriptException(String message, Throwable cause) {
    super(message, cause);
  }
}
