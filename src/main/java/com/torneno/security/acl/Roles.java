/*
 * Exposes the four site roles as constants on a holder class that cannot be instantiated.
 */
package com.torneno.security.acl;

public final class Roles {
  public static final Role SITE_ADMIN = Role.SITE_ADMIN;
  public static final Role SITE_EDITOR = Role.SITE_EDITOR;
  public static final Role SITE_AUDITOR = Role.SITE_AUDITOR;
  public static final Role SITE_VIEWER = Role.SITE_VIEWER;

  private Roles() {
  }
}
