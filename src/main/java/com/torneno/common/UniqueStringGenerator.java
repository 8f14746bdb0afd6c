/*
 * Builds six-character candidates from the 62 letters and digits with a SecureRandom and asks the
 * caller's check whether each one is unused, looping until a candidate passes.
 */
package com.torneno.common;

import com.google.common.base.Function;

import java.security.SecureRandom;

/**
 * Generates random six-character strings until one is unique.
 */
public final class UniqueStringGenerator {
  private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom RANDOM = new SecureRandom();

  private UniqueStringGenerator() {
  }

  /**
   * @param isUnique - tells whether a candidate is unused.
   */
  public static String generateUniqueString(Function<String, Boolean> isUnique) {
    // There is no limit on attempts, so this returns only once the check returns true.
    while (true) {
      StringBuilder candidate = new StringBuilder();
      for (int i = 0; i < 6; i++) {
        candidate.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
      }
      if (isUnique.apply(candidate.toString())) {
        return candidate.toString();
      }
    }
  }
}
