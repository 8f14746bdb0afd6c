/*
 * Read contract for sites, used through views and URL stubs. The generic lookups return the
 * descriptor type that matches the view passed in, and other methods check whether a site or a
 * site page exists or return a site's branding data and favicon link by stub.
 */
package com.torneno.sites.backend;

import com.torneno.common.service.EntityReadService;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.sites.SiteDescriptor;
import com.torneno.sites.SiteTemplate;
import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;

import java.util.List;

import org.json.JSONObject;

/**
 * The type parameter of each lookup follows the view, so passing SiteDao.View.Summary yields a
 * SiteSummary and SiteDao.View.Template yields a SiteTemplate with its pages.
 */
public interface SiteService extends EntityReadService<SiteTemplate, Long> {

  <T extends SiteDescriptor> List<T> getAll();

  <T extends SiteDescriptor> T get(String uuid, SiteDao.View<T> view) throws InsufficientPrivilegesException, ObjectNotFoundException, IllegalArgumentException, ScriptException;

  <T extends SiteDescriptor> T get(Long id, SiteDao.View<T> view) throws InsufficientPrivilegesException, ObjectNotFoundException, IllegalArgumentException, ScriptException;

  <T extends SiteDescriptor> T findByUrlStub(String urlStub, SiteDao.View<T> view) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException, ScriptException;

  /**
   * Answers by site URL stub alone and declares no checked exceptions.
   */
  boolean doesSiteExist(String urlStub);

  /**
   * Both stubs are needed: the page stub is matched only among pages of the site with the given
   * stub.
   */
  boolean doesSitePageExist(String siteUrlStub, String pageUrlStub);

  /**
   * Returns the branding settings of the site with this stub as a JSON object, and declares the
   * same privilege, argument and not-found exceptions as the lookups.
   */
  JSONObject getBrandingDictionaryByUrlStub(String urlStub) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException;

  /**
   * Besides the lookup exceptions, this may fail with InvalidContentException or
   * InvalidVersionException, which it declares on top of those of the branding call.
   */
  String getFaviconHrefByUrlStub(String urlStub) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException, InvalidContentException, InvalidVersionException;
}
