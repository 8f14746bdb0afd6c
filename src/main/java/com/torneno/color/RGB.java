/*
 * Parses hex colors into red, green and blue channels and converts them to HSL and back, so a
 * color can be lightened or darkened in lightness points and turned back into hex. contrast picks
 * between two candidate colors by comparing luma values. Equality and hashing go through the
 * lowercase hex form.
 */
package com.torneno.color;

import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * A color as red, green and blue from 0 to 255.
 */
public final class RGB {
  /** Accepts "#rrggbb" hex colors. */
  public static final Predicate<String> VALID_HEX_COLORS = Pattern.compile("^#[0-9a-fA-F]{6}$").asPredicate();

  private final int red;
  private final int green;
  private final int blue;

  private RGB(int red, int green, int blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  /**
   * Parses "#rrggbb" or "rrggbb".
   */
  public static RGB rgb(String hex) {
    // The prefix is added before the check so both forms meet the same six-digit pattern, e.g.
    // "ff8000" becomes "#ff8000".
    String digits = hex.startsWith("#") ? hex : "#" + hex;
    if (!VALID_HEX_COLORS.test(digits)) {
      throw new IllegalArgumentException("Not a hex color: " + hex);
    }
    int value = Integer.parseInt(digits.substring(1), 16);
    // Example: "#ff8000" parses to 0xff8000, giving red 255, green 128 and blue 0.
    return new RGB(value >> 16, (value >> 8) & 0xff, value & 0xff);
  }

  public String toHex() {
    return String.format("#%02x%02x%02x", red, green, blue);
  }

  /** Perceived brightness from 0 to 1. */
  private double luma() {
    return (0.299 * red + 0.587 * green + 0.114 * blue) / 255;
  }

  /**
   * Of a and b, the darker when this color's luma is above the threshold, else the lighter.
   */
  public RGB contrast(RGB a, RGB b, double threshold) {
    boolean aIsDarker = a.luma() <= b.luma();
    // Example: a black, b white, threshold 0.5. A color with luma 0.8 gives true == true, so a
    // (black); one with luma 0.2 gives false == true, so b (white). Equal lumas count a as the
    // darker.
    return (luma() > threshold) == aIsDarker ? a : b;
  }

  public HSL toHSL() {
    double r = red / 255.0;
    double g = green / 255.0;
    double b = blue / 255.0;
    double max = Math.max(r, Math.max(g, b));
    double min = Math.min(r, Math.min(g, b));
    double lightness = (max + min) / 2;
    double d = max - min;
    // A gray has no hue or saturation, and returning here avoids dividing by zero below.
    if (d == 0) {
      return new HSL(0, 0, lightness * 100);
    }
    double saturation = lightness > 0.5 ? d / (2 - max - min) : d / (max + min);
    // Hue in sixths of the circle, taken from whichever channel is largest; the +6 keeps red-led
    // colors with blue above green from going negative.
    double hue = max == r ? (g - b) / d + (g < b ? 6 : 0) : max == g ? (b - r) / d + 2 : (r - g) / d + 4;
    return new HSL(hue * 60, saturation * 100, lightness * 100);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof RGB && ((RGB) other).toHex().equals(toHex());
  }

  @Override
  public int hashCode() {
    return toHex().hashCode();
  }

  /**
   * A color as hue in degrees, and saturation and lightness in points from 0 to 100.
   */
  public static final class HSL {
    private final double hue;
    private final double saturation;
    private final double lightness;

    private HSL(double hue, double saturation, double lightness) {
      this.hue = hue;
      this.saturation = saturation;
      // Only lightness is clamped, so lighten(30) on lightness 90 gives 100, which toRGB turns
      // into white for any hue.
      this.lightness = Math.max(0, Math.min(100, lightness));
    }

    public HSL lighten(double points) {
      return new HSL(hue, saturation, lightness + points);
    }

    public HSL darken(double points) {
      return new HSL(hue, saturation, lightness - points);
    }

    public RGB toRGB() {
      double l = lightness / 100;
      double s = saturation / 100;
      double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
      double p = 2 * l - q;
      double h = hue / 360;
      return new RGB(channel(p, q, h + 1.0 / 3), channel(p, q, h), channel(p, q, h - 1.0 / 3));
    }

    private static int channel(double p, double q, double t) {
      // Wraps t into 0..1 once, which is enough because the ±1/3 offsets in toRGB move it at most
      // a third outside.
      t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
      double c = t < 1.0 / 6 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2.0 / 3 ? p + (q - p) * (2.0 / 3 - t) * 6 : p;
      return (int) Math.round(c * 255);
    }
  }
}
