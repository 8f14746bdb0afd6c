package com.torneno.suiteapi.common.exceptions;

import java.util.Locale;

/**
 * Unchecked exception carrying an error code and the arguments of its message.
 */
@SuppressWarnings("serial")
public class AppianRuntimeException extends RuntimeException {
  public AppianRuntimeException(ErrorCode errorCode, Object... args) {
    super(errorCode.getMessage(Locale.US, args));
  }
}
