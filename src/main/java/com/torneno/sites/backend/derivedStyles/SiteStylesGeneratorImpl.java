package com.torneno.sites.backend.derivedStyles;

import com.torneno.type.cdt.Site;

import java.util.List;

/**
 * Default implementation the SiteStylesGenerator.
 */
public class SiteStylesGeneratorImpl implements SiteStylesGenerator {
  private final List<SiteStylesPopulator> populators;

  public SiteStylesGeneratorImpl(final List<SiteStylesPopulator> populators) {
    // The list is stored by reference, and its order is the order in which the populators run.
    this.populators = populators;
  }

  /**
   * For the provided site update any derived style values using them in the populators.
   * @param site - Site to have derived colors created for the various header style values (for this
   *        site).
   */
  @Override
  public Site generateDerivedStyles(final Site site) {
    // Populators run in list order, and getOrder is not consulted here. An empty list returns the
    // site untouched.
    for (SiteStylesPopulator populator : populators) {
      populator.populateDerivedStyles(site);
    }
    // This is the same instance that the populators modified in place.
    return site;
  }
}
