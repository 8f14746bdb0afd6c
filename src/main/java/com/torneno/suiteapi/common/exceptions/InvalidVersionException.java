/*
 * Checked exception that carries only the caller's message.
 */
package com.torneno.suiteapi.common.exceptions;

@SuppressWarnings("serial")
public class InvalidVersionException extends Exception {
  public InvalidVersionException(String message) {
    super(message);
  }
}
