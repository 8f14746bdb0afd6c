/*
 * Describes a site's identity, URL stub, audit data and branding, meaning colors, color
 * expressions and favicon and logo files. It also supplies a Guava Equivalence and static branding
 * comparisons. The equivalence compares fields with null-tolerant equality and hands branding to
 * the colors and files helpers, which can also be called alone.
 */
package com.torneno.sites;

import com.torneno.security.audit.AuditInfo;
import com.torneno.security.audit.HasAuditInfo;
import com.torneno.type.Id;
import com.torneno.type.Name;
import com.torneno.type.Uuid;
import com.torneno.type.refs.SiteRef;
import com.google.common.base.Equivalence;
import com.google.common.base.Objects;

public interface SiteDescriptor extends Name, Id<Long>, Uuid<String>, HasAuditInfo, SiteRef {

  public String getDescription();

  public String getUrlStub();

  public AuditInfo getAuditInfo();
  
  public String getHeaderBackgroundColor();
  
  public String getSelectedTabBackgroundColor();
  
  public String getFaviconUuid();
  
  public String getFaviconHref();
  
  public String getLogoUuid();
  
  public String getLogoHref();
  
  public String getHeaderBackgroundColorExpr();
  
  public String getSelectedTabBackgroundColorExpr();
  
  /**
   * Two descriptors are equivalent when uuid, name, description, URL stub and all eight branding
   * fields match; the id and audit info are ignored.
   */
  public static final Equivalence<SiteDescriptor> EQUIVALENCE = new Equivalence<SiteDescriptor>() {
    
    protected boolean doEquivalent(SiteDescriptor lhs, SiteDescriptor rhs) {
      if (lhs == rhs) {
        return true;
      }
      if (null == rhs || null == lhs) {
        return false;
      }
      return Objects.equal(lhs.getUuid(), rhs.getUuid()) &&
        Objects.equal(lhs.getName(), rhs.getName()) &&
        Objects.equal(lhs.getDescription(), rhs.getDescription()) &&
        Objects.equal(lhs.getUrlStub(), rhs.getUrlStub()) &&
        doEquivalentBranding(lhs, rhs);
    }

    // Hashes every compared field except the uuid, so equivalent descriptors always hash alike;
    // descriptors differing only in uuid collide but stay unequal.
    protected int doHash(SiteDescriptor t) {
      return Objects.hashCode(t.getName(), t.getDescription(), t.getUrlStub(),
          t.getHeaderBackgroundColor(), t.getSelectedTabBackgroundColor(), t.getFaviconUuid(),
          t.getFaviconHref(), t.getLogoUuid(), t.getLogoHref(), t.getHeaderBackgroundColorExpr(),
          t.getSelectedTabBackgroundColorExpr());
    }
  };

  /**
   * Both arguments must be non-null, because getters are called on them directly.
   */
  public static boolean doEquivalentBranding(SiteDescriptor lhs, SiteDescriptor rhs) {
    return doEquivalentBrandingColors(lhs, rhs) && doEquivalentBrandingFiles(lhs, rhs);
  }

  /**
   * Compares literal colors and color expressions pairwise, so equal colors with different
   * expressions are not equivalent.
   */
  public static boolean doEquivalentBrandingColors(SiteDescriptor lhs, SiteDescriptor rhs) {
    return (Objects.equal(lhs.getHeaderBackgroundColor(), rhs.getHeaderBackgroundColor())) &&
        Objects.equal(lhs.getSelectedTabBackgroundColor(), rhs.getSelectedTabBackgroundColor()) &&
        Objects.equal(lhs.getHeaderBackgroundColorExpr(), rhs.getHeaderBackgroundColorExpr()) &&
        Objects.equal(lhs.getSelectedTabBackgroundColorExpr(), rhs.getSelectedTabBackgroundColorExpr());
  }

  /**
   * Favicon and logo must match by both uuid and href; equal uuids with different hrefs count as
   * different.
   */
  public static boolean doEquivalentBrandingFiles(SiteDescriptor lhs, SiteDescriptor rhs) {
    return Objects.equal(lhs.getFaviconUuid(), rhs.getFaviconUuid()) &&
        (Objects.equal(lhs.getFaviconHref(), rhs.getFaviconHref())) &&
        (Objects.equal(lhs.getLogoUuid(), rhs.getLogoUuid())) &&
        (Objects.equal(lhs.getLogoHref(), rhs.getLogoHref()));
  }
}
