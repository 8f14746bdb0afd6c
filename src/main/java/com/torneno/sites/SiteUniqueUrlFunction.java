package com.torneno.sites;

import com.torneno.sites.backend.SiteService;
import com.torneno.suiteapi.common.ServiceLocator;
import com.google.common.base.Function;

/**
 * A site url stub candidate is unique when no stored site uses it.
 */
public final class SiteUniqueUrlFunction {
  public static final Function<String, Boolean> SITE_UNIQUE_URL_FUNCTION = candidate -> !((SiteService) ServiceLocator
      .getService(ServiceLocator.getAdministratorServiceContext(), "site-service")).doesSiteExist(candidate);

  private SiteUniqueUrlFunction() {
  }
}
