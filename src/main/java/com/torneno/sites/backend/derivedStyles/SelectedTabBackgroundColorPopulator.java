package com.torneno.sites.backend.derivedStyles;

import static com.torneno.color.RGB.rgb;

import com.torneno.color.RGB;
import com.torneno.type.cdt.Site;
import com.google.common.base.Strings;

/**
 * Site populator that derives the selected tab foreground color.
 */
public class SelectedTabBackgroundColorPopulator extends SiteStylesPopulator {
  private static final String HASH = "#";
  private static final String WHITE = "#ffffff";
  private static final String DARK_GRAY = "#222222";
  private static final RGB WHITE_RGB = rgb(WHITE);
  private static final RGB DARK_GRAY_RGB = rgb(DARK_GRAY);
  private static final Double CONTRAST_THRESHOLD = 0.43;

  public SelectedTabBackgroundColorPopulator() {}

  @Override
  public void populateDerivedStyles(final Site site) {
    // A null or empty background clears the selected tab foreground instead of keeping a stale
    // value.
    String selectedTabBackground = site.getSelectedTabBackgroundColor();

    if (Strings.isNullOrEmpty(selectedTabBackground)) {
      site.setSelectedTabForegroundColor(null);
    } else {
      // Remove preceding '#' if the color is a hex code.
      if (selectedTabBackground.startsWith(HASH)) {
        // As in the header populator, only one leading '#' is stripped before parsing.
        selectedTabBackground = selectedTabBackground.substring(1);
      }

      // The tab color will be a contrasting color between the font and selected tab background.
      final RGB rgbSelectedTabColor = rgb(selectedTabBackground);
      // This uses the same 0.43 threshold as HeaderBarBackgroundColorPopulator, but with white and
      // #222222 as the candidates.
      site.setSelectedTabForegroundColor(rgbSelectedTabColor.contrast(WHITE_RGB, DARK_GRAY_RGB,
          CONTRAST_THRESHOLD).toHex());
    }
  }
}
