/*
 * Exception for site page title evaluation whose message accessors all return the localized
 * message of its cause; getMessage, toString and the no-argument getLocalizedMessage all use the
 * US locale.
 */
package com.torneno.sites.exceptions;

import com.torneno.process.expression.ExpressionRuntimeException;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.util.Locale;

@SuppressWarnings("serial")
public class SitePageTitleEvaluationException extends ExpressionRuntimeException {
  public SitePageTitleEvaluationException(ErrorCode errorCode, Object... errorCodeArgs) {
    super(errorCode, errorCodeArgs);
  }

  /**
   * Returns the localized message of the root cause.
   */
  public String getLocalizedMessage(Locale locale) {
    // Needs a cause that is an AppianException, or the cast or call throws.
    return ((AppianException) getCause()).getLocalizedMessage(locale);
  }

  @Override
  public String getLocalizedMessage() {
    return getLocalizedMessage(Locale.US);
  }

  @Override
  public String toString() {
    return getLocalizedMessage();
  }

  @Override
  public String getMessage() {
    return getLocalizedMessage();
  }
}
