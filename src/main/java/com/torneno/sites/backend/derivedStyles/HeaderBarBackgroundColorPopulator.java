package com.torneno.sites.backend.derivedStyles;

import static com.torneno.color.RGB.rgb;

import com.torneno.color.RGB;
import com.torneno.type.cdt.Site;
import com.google.common.base.Strings;

/**
 * Site populator that derives the tab colors from the header background color.
 */
public class HeaderBarBackgroundColorPopulator extends SiteStylesPopulator {
  private static final String HASH = "#";
  private static final String LIGHT_TEXT_COLOR = "#444444";
  private static final String DARK_TEXT_COLOR = "#ededed";
  private static final RGB BLACK = rgb("#000000");
  private static final RGB WHITE = rgb("#ffffff");
  private static final RGB LIGHT_TEXT_RGB = rgb(LIGHT_TEXT_COLOR);
  private static final RGB DARK_TEXT_RGB = rgb(DARK_TEXT_COLOR);
  private static final Double CONTRAST_THRESHOLD = 0.43;

  public HeaderBarBackgroundColorPopulator() {}

  @Override
  public void populateDerivedStyles(final Site site) {
    // A null or empty header color clears both derived tab colors, so values derived from an
    // earlier background do not persist.
    String headerBackground = site.getHeaderBackgroundColor();
    if (Strings.isNullOrEmpty(headerBackground)) {
      site.setUnselectedTabForegroundColor(null);
      site.setTabHoverColor(null);
    } else {
      // Remove preceding '#' if the color is a hex code.
      if (headerBackground.startsWith(HASH)) {
        // Only one leading '#' is removed, so "#1a2b3c" is parsed as "1a2b3c".
        headerBackground = headerBackground.substring(1);
      }

      // The tab color will be a contrasting color between the font and header background.
      final RGB rgbHeaderBackground = rgb(headerBackground);
      // The hover color below is contrasted against this foreground, so the foreground must be
      // computed first.
      final RGB rgbHeaderForeground = rgbHeaderBackground.contrast(LIGHT_TEXT_RGB,
          DARK_TEXT_RGB, CONTRAST_THRESHOLD);
      site.setUnselectedTabForegroundColor(rgbHeaderForeground.toHex());

      // We want to get lighter and darker versions of the header color, to make the hover over color
      // (which is either light or dark depending on the intensity of the header color).
      final RGB lightHeaderBackground = rgbHeaderBackground.toHSL().lighten(10).toRGB();
      // Both variants are built up front, though each branch below uses only one of them.
      final RGB darkHeaderBackground = rgbHeaderBackground.toHSL().darken(10).toRGB();

      // We want to select between the new light and dark colors. To do this, we check to see
      // if the color is pure black or pure white (in which case contrasting doesn't work) and then
      // pick a color contrasting with the header foreground for everything else.
      if (rgbHeaderBackground.equals(BLACK)) {
        // If already the darkest possible, make sure the hover color is as different as possible.
        site.setTabHoverColor(lightHeaderBackground.toHex());
      } else if (rgbHeaderBackground.equals(WHITE)) {
        // If already the lightest possible, make sure the hover color is as different as possible.
        site.setTabHoverColor(darkHeaderBackground.toHex());
      } else {
        // Contrasting against the text color rather than the background keeps the hover color tied
        // to whichever foreground was chosen.
        site.setTabHoverColor(rgbHeaderForeground.contrast(lightHeaderBackground,
            darkHeaderBackground, CONTRAST_THRESHOLD).toHex());
      }
    }
  }
}
