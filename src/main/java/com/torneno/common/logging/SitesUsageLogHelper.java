package com.torneno.common.logging;

import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.suiteapi.common.ServiceLocator;

import java.time.Instant;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Logs one usage row: the time, the current user's uuid, the action, the site and the page.
 */
public class SitesUsageLogHelper {
  private final Logger logger;

  public SitesUsageLogHelper(Logger logger) {
    this.logger = logger;
  }

  public void logUsage(LoggeableAction action, String siteUrlStub, String pageUrlStub) {
    SecurityContextProvider scp = (SecurityContextProvider) ServiceLocator
        .getService(ServiceLocator.getAdministratorServiceContext(), "security-context-provider");
    logger.info(Arrays.asList(Instant.now().toString(), scp.get().getUserRef().getUuid(),
        action.toString(), siteUrlStub, pageUrlStub));
  }
}
