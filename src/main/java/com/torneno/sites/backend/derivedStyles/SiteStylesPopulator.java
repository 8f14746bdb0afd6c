package com.torneno.sites.backend.derivedStyles;

import com.torneno.type.cdt.Site;

import org.springframework.core.Ordered;

/**
 * Abstract class for site population which implements priority/ordered nature of SitePopulators.
 */
public abstract class SiteStylesPopulator implements Ordered {
  /**
   * The default is the lowest precedence, so populators without an explicit order sort after those
   * that set one.
   */
  private int order = Ordered.LOWEST_PRECEDENCE;

  /**
   * Populate styles for the site.
   * @param site - Site to populate styles for.
   */
  public abstract void populateDerivedStyles(Site site);

  /**
   * Retrieves the Ordered priority for this Populator.
   */
  @Override
  public int getOrder() {
    return this.order;
  }

  /**
   * Sets the Ordered priority for this Populator.
   * @param order - Order to set in the object.
   */
  public void setOrder(int order) {
    // Under Spring's Ordered contract, lower values mean higher priority.
    this.order = order;
  }
}
