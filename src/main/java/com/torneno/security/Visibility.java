/*
 * Tests whether a visibility bit mask has a flag set; PUBLIC is bit 1, so mask 3 has it and mask 2
 * does not.
 */
package com.torneno.security;

/**
 * Visibility of an object as bit flags.
 */
public final class Visibility {
  public enum VisibilityFlags {
    PUBLIC(1);

    private final int bit;

    VisibilityFlags(int bit) {
      this.bit = bit;
    }
  }

  private Visibility() {
  }

  public static boolean isSupported(int visibility, VisibilityFlags flag) {
    return (visibility & flag.bit) != 0;
  }
}
