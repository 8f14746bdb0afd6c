package com.torneno.security.acl;

/**
 * The roles that a role map grants on an object.
 */
public enum Role {
  SITE_ADMIN, SITE_EDITOR, SITE_AUDITOR, SITE_VIEWER
}
