/*
 * Adds a role map and an integer visibility to site descriptor data.
 */
package com.torneno.sites;

import com.torneno.security.acl.RoleMap;

@SuppressWarnings("checkstyle:JavadocType")
public interface SiteSummary extends SiteDescriptor {
  public RoleMap getRoleMap();
  public int getVisibility();
}
