package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

/**
 * The user lacks the role that an action on the object needs.
 */
@SuppressWarnings("serial")
public class InsufficientPrivilegesException extends AppianException {
  public InsufficientPrivilegesException(String username, Object id, ErrorCode errorCode, Object... args) {
    super(errorCode, args);
  }
}
