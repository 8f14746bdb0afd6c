/*
 * Records who created an object and who last changed it, with the time of each. The public
 * constructor stamps both sides with one user and one moment. setUpdated then moves only the
 * update side. The no-argument constructor leaves all four fields null.
 */
package com.torneno.security.audit;

import java.util.Date;

/**
 * Who created and last updated an object, and when.
 */
public class AuditInfo {
  private String createdBy;
  private Date createdAt;
  private String updatedBy;
  private Date updatedAt;

  protected AuditInfo() {
  }

  public AuditInfo(String userUuid) {
    this.createdBy = userUuid;
    this.createdAt = new Date();
    this.updatedBy = userUuid;
    // The update time is the same Date object as the creation time until setUpdated replaces it.
    this.updatedAt = createdAt;
  }

  public void setUpdated(String userUuid) {
    this.updatedBy = userUuid;
    this.updatedAt = new Date();
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public Date getCreatedAt() {
    return createdAt;
  }
}
