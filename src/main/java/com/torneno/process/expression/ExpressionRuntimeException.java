/*
 * A runtime exception of the expression package that passes an error code and its arguments
 * straight to its parent.
 */
package com.torneno.process.expression;

import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

@SuppressWarnings("serial")
public class ExpressionRuntimeException extends AppianRuntimeException {
  public ExpressionRuntimeException(ErrorCode errorCode, Object... args) {
    super(errorCode, args);
  }
}
