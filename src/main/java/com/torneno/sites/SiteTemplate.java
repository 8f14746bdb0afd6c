/*
 * Holds one site's stored design as a mutable bean: its text fields, static and expression
 * branding colors, favicon and logo references, audit record, role map, visibility int and ordered
 * pages. The getters marked @Override serve callers typed on SiteSummary, so those callers read
 * these same fields. copy duplicates the bean through Spring property copying. toCdt narrows it to
 * the two static colors that the styles generator starts from.
 */
package com.torneno.sites;

import com.torneno.security.acl.Role;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.acl.Roles;
import com.torneno.security.audit.AuditInfo;
import com.torneno.services.ServiceContext;
import com.torneno.type.cdt.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * A site as the designer stores it: its descriptor, role map, visibility flags and ordered pages.
 */
public class SiteTemplate implements SiteSummary {
  /** The site roles, highest first: a role grants every role after it. */
  public static final LinkedHashSet<Role> ALL_ROLES = new LinkedHashSet<>(
      Arrays.asList(Roles.SITE_ADMIN, Roles.SITE_EDITOR, Roles.SITE_AUDITOR, Roles.SITE_VIEWER));

  /**
   * Null until set; the service tests look sites up by this id after creation.
   */
  private Long id;
  private String uuid;
  private String name;
  private String description;
  private String urlStub;
  private String headerBackgroundColor;
  private String selectedTabBackgroundColor;
  /**
   * Favicon and logo each come as a document uuid and a direct href. The service tests expect a
   * favicon href to win over the favicon document.
   */
  private String faviconUuid;
  private String faviconHref;
  private String logoUuid;
  private String logoHref;
  /**
   * The expression variants sit beside the static colors. The service tests expect a valid
   * expression color to replace the static one and an invalid result to leave the static color in
   * force.
   */
  private String headerBackgroundColorExpr;
  private String selectedTabBackgroundColorExpr;
  /**
   * Stays null on a fresh template until setAuditInfo is called.
   */
  private AuditInfo auditInfo;
  /**
   * Starts as an empty map, so getRoleMap returns a usable map unless setRoleMap replaces it.
   */
  private RoleMap roleMap = new RoleMap();
  /**
   * Visibility flags packed into one int; zero when never set.
   */
  private int visibility;
  /**
   * List order is page order. The service tests expect the returned stubs to follow the order in
   * which pages were given.
   */
  private List<SitePage> pages = new ArrayList<>();
  /** The role the current user holds on the site, as set when it was loaded. */
  private String userRoleName;

  /**
   * A shallow copy: the copy shares the role map, audit record and page list of the site.
   */
  public static SiteTemplate copy(SiteTemplate site) {
    // copyProperties pairs properties by matching getter and setter names. A field is copied only
    // if it has both, and all fields here do.
    SiteTemplate copy = new SiteTemplate();
    BeanUtils.copyProperties(site, copy);
    return copy;
  }

  /**
   * The branding colors of the site; the derived colors are left for the styles generator.
   */
  public Site toCdt(ServiceContext serviceContext) {
    // Only the two static colors are carried over; the expression variants are not consulted here.
    // Callers wanting expression colors must resolve them first.
    Site site = new Site();
    site.setHeaderBackgroundColor(headerBackgroundColor);
    site.setSelectedTabBackgroundColor(selectedTabBackgroundColor);
    return site;
  }

  @Override
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public String getUrlStub() {
    return urlStub;
  }

  public void setUrlStub(String urlStub) {
    this.urlStub = urlStub;
  }

  @Override
  public String getHeaderBackgroundColor() {
    return headerBackgroundColor;
  }

  public void setHeaderBackgroundColor(String headerBackgroundColor) {
    this.headerBackgroundColor = headerBackgroundColor;
  }

  @Override
  public String getSelectedTabBackgroundColor() {
    return selectedTabBackgroundColor;
  }

  public void setSelectedTabBackgroundColor(String selectedTabBackgroundColor) {
    this.selectedTabBackgroundColor = selectedTabBackgroundColor;
  }

  @Override
  public String getFaviconUuid() {
    return faviconUuid;
  }

  public void setFaviconUuid(String faviconUuid) {
    this.faviconUuid = faviconUuid;
  }

  @Override
  public String getFaviconHref() {
    return faviconHref;
  }

  public void setFaviconHref(String faviconHref) {
    this.faviconHref = faviconHref;
  }

  @Override
  public String getLogoUuid() {
    return logoUuid;
  }

  public void setLogoUuid(String logoUuid) {
    this.logoUuid = logoUuid;
  }

  @Override
  public String getLogoHref() {
    return logoHref;
  }

  public void setLogoHref(String logoHref) {
    this.logoHref = logoHref;
  }

  @Override
  public String getHeaderBackgroundColorExpr() {
    return headerBackgroundColorExpr;
  }

  public void setHeaderBackgroundColorExpr(String headerBackgroundColorExpr) {
    this.headerBackgroundColorExpr = headerBackgroundColorExpr;
  }

  @Override
  public String getSelectedTabBackgroundColorExpr() {
    return selectedTabBackgroundColorExpr;
  }

  public void setSelectedTabBackgroundColorExpr(String selectedTabBackgroundColorExpr) {
    this.selectedTabBackgroundColorExpr = selectedTabBackgroundColorExpr;
  }

  @Override
  public AuditInfo getAuditInfo() {
    return auditInfo;
  }

  public void setAuditInfo(AuditInfo auditInfo) {
    this.auditInfo = auditInfo;
  }

  /**
   * Returns the live map, so setUserRole or setGroupRole on the result changes this site's roles
   * directly.
   */
  @Override
  public RoleMap getRoleMap() {
    return roleMap;
  }

  public void setRoleMap(RoleMap roleMap) {
    this.roleMap = roleMap;
  }

  @Override
  public int getVisibility() {
    return visibility;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  /**
   * Returns the live list, so adding to it changes this site's pages without a call to setPages.
   */
  public List<SitePage> getPages() {
    return pages;
  }

  public void setPages(List<SitePage> pages) {
    this.pages = pages;
  }

  /**
   * Stored as the role's name string, not as a Role value.
   */
  public String getUserRoleName() {
    return userRoleName;
  }

  public void setUserRoleName(String userRoleName) {
    this.userRoleName = userRoleName;
  }
}
