package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

/**
 * No stored object has the id asked for.
 */
@SuppressWarnings("serial")
public class ObjectNotFoundException extends AppianException {
  public ObjectNotFoundException(Object id, ErrorCode errorCode, Object... args) {
    super(errorCode, args);
  }
}
