package com.torneno.sites;

/**
 * A page of a site.
 */
public class SitePage {
  private String urlStub;
  private String visibilityExpr;
  /** The QName, as text, of the type of object that the page shows. */
  private String objectType;
  /** False when the page title comes from an expression. */
  private boolean isStaticName = true;

  public String getUrlStub() {
    return urlStub;
  }

  public void setUrlStub(String urlStub) {
    this.urlStub = urlStub;
  }

  public String getVisibilityExpr() {
    return visibilityExpr;
  }

  public void setVisibilityExpr(String visibilityExpr) {
    this.visibilityExpr = visibilityExpr;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public boolean isStaticName() {
    return isStaticName;
  }

  public void setStaticName(boolean isStaticName) {
    this.isStaticName = isStaticName;
  }
}
