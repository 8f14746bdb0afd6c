package com.torneno.suiteapi.common.exceptions;

import java.util.Locale;

/**
 * Checked exception carrying an error code and the arguments of its message.
 */
@SuppressWarnings("serial")
public class AppianException extends Exception {
  private final ErrorCode errorCode;
  private final Object[] args;

  public AppianException(ErrorCode errorCode, Object... args) {
    super(errorCode.getMessage(Locale.US, args));
    this.errorCode = errorCode;
    this.args = args;
  }

  public String getLocalizedMessage(Locale locale) {
    return errorCode.getMessage(locale, args);
  }
}
