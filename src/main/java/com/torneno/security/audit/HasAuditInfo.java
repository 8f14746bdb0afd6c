/*
 * Lets an object hand out its creation and last-update record.
 */
package com.torneno.security.audit;

public interface HasAuditInfo {
  AuditInfo getAuditInfo();
}
