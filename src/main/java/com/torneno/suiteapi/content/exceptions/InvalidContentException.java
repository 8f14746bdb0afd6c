/*
 * Checked exception with a plain message. The service tests expect it for a missing favicon
 * document.
 */
package com.torneno.suiteapi.content.exceptions;

@SuppressWarnings("serial")
public class InvalidContentException extends Exception {
  public InvalidContentException(String message) {
    super(message);
  }
}
