/*
 * Holds the site type id as a Long; the class cannot be instantiated.
 */
package com.torneno.type;

/**
 * Numeric type ids.
 */
public final class AppianTypeLong {
  public static final Long SITE = 226L;

  private AppianTypeLong() {
  }
}
