package com.torneno.sites.backend.derivedStyles;

import com.torneno.type.cdt.Site;

/**
 * Interface for the SiteStylesGenerator.
 */
public interface SiteStylesGenerator {
  /**
   * The returned site may be the same instance that was passed in.
   */
  Site generateDerivedStyles(Site site);
}
