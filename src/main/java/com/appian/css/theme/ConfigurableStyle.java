package com.appian.css.theme;

/**
 * Styles that a site may set, each with its key in the branding dictionary and the value used when
 * the site leaves it empty.
 */
public enum ConfigurableStyle {
  SITES_HEADER_BACKGROUND_COLOR("sitesHeaderBackgroundColor", "#ffffff"),
  SITES_HEADER_FOREGROUND_COLOR("sitesHeaderForegroundColor", "#444444"),
  SITES_TAB_HOVER_COLOR("sitesTabHoverColor", "#e6e6e6"),
  SITES_SELECTED_TAB_BACKGROUND_COLOR("sitesSelectedTabBackgroundColor", "#2e6ea8"),
  SITES_SELECTED_TAB_FOREGROUND_COLOR("sitesSelectedTabForegroundColor", "#ffffff"),
  SITES_LOGO_HREF("sitesLogoHref", "");

  private final String key;
  private final String defaultValue;

  ConfigurableStyle(String key, String defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public String getKey() {
    return key;
  }

  public String getDefaultValue() {
    return defaultValue;
  }
}
