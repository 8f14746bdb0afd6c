/*
 * Carries a site's branding colors to the runtime styles. Two colors come in from
 * SiteTemplate.toCdt, and the other three are filled in by the styles generator. The tests show
 * that generator taking a Site and returning one with the derived colors set.
 */
package com.torneno.type.cdt;

/**
 * The branding colors of a site as handed to the runtime styles.
 */
public class Site {
  /**
   * Input color. The tests accept it both with and without a leading '#'.
   */
  private String headerBackgroundColor;
  private String selectedTabBackgroundColor;
  /**
   * Derived color. The tests expect a light foreground for a dark header, a dark one for a light
   * header, and null when the header color is empty.
   */
  private String unselectedTabForegroundColor;
  /**
   * Derived color. The tests expect it a step lighter than a light header and a step darker than a
   * dark one, e.g. "ffcc00" gives "#ffd633".
   */
  private String tabHoverColor;
  /**
   * Derived from the selected tab background. The tests expect "#222222" on "ffcc00" and "#ffffff"
   * on "#1d659c".
   */
  private String selectedTabForegroundColor;

  public String getHeaderBackgroundColor() {
    return headerBackgroundColor;
  }

  public void setHeaderBackgroundColor(String headerBackgroundColor) {
    this.headerBackgroundColor = headerBackgroundColor;
  }

  public String getSelectedTabBackgroundColor() {
    return selectedTabBackgroundColor;
  }

  public void setSelectedTabBackgroundColor(String selectedTabBackgroundColor) {
    this.selectedTabBackgroundColor = selectedTabBackgroundColor;
  }

  public String getUnselectedTabForegroundColor() {
    return unselectedTabForegroundColor;
  }

  public void setUnselectedTabForegroundColor(String unselectedTabForegroundColor) {
    this.unselectedTabForegroundColor = unselectedTabForegroundColor;
  }

  public String getTabHoverColor() {
    return tabHoverColor;
  }

  public void setTabHoverColor(String tabHoverColor) {
    this.tabHoverColor = tabHoverColor;
  }

  public String getSelectedTabForegroundColor() {
    return selectedTabForegroundColor;
  }

  public void setSelectedTabForegroundColor(String selectedTabForegroundColor) {
    this.selectedTabForegroundColor = selectedTabForegroundColor;
  }
}
