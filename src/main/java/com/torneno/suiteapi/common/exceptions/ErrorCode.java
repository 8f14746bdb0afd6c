/*
 * Pairs each error with a message pattern whose numbered placeholders take the caller's arguments.
 * getMessage fills them with MessageFormat for the given locale.
 */
package com.torneno.suiteapi.common.exceptions;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Error codes, each with the message pattern that its arguments fill.
 */
public enum ErrorCode {
  SITE_NOT_FOUND_INSUFFICIENT_PRIVILEGES("The site [{0}] does not exist or you do not have sufficient privileges to see it."),
  SITE_NON_UNIQUE_URL_STUB("The URL stub [{0}] is already used by another site."),
  SITE_INVALID_URL_STUB("The URL stub [{0}] is not valid: use letters, digits, underscores and hyphens, at most {1} characters.");

  private final String pattern;

  ErrorCode(String pattern) {
    this.pattern = pattern;
  }

  /**
   * A new MessageFormat is built on each call. For example, SITE_INVALID_URL_STUB with ("x", 255)
   * yields "...[x] is not valid ... at most 255 characters."
   */
  public String getMessage(Locale locale, Object... args) {
    return new MessageFormat(pattern, locale).format(args);
  }
}
