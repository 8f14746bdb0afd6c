/*
 * Serves site templates to the current user. It reads them through the DAO, checks that the caller
 * may read each one, and drops pages whose visibility expression does not evaluate to true. For a
 * site found by URL stub it also builds a branding dictionary: it evaluates expression-driven
 * colors, runs derived style generation, fills blanks with style defaults, and resolves a logo
 * link from an href, a stored document UUID or a fallback content UUID. Favicon lookup uses the
 * same link resolution under an administrator service context.
 */
package com.torneno.sites.backend;

import com.appian.css.theme.ConfigurableStyle;
import com.appian.uri.UriTemplate;
import com.appian.uri.UriTemplateProvider;
import com.torneno.color.RGB;
import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.content.ExtendedContentService;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.record.ui.OpaqueUrlBuilderImpl;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.services.spring.ServiceContextProviderStaticImpl;
import com.torneno.sites.SiteDescriptor;
import com.torneno.sites.SitePage;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.backend.derivedStyles.SiteStylesGenerator;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;
import com.torneno.tempo.common.TempoUris;
import com.torneno.type.cdt.Site;
import com.torneno.uritemplates.UriTemplateMappings;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;
import org.springframework.transaction.annotation.Transactional;

public class SiteServiceImpl extends AbstractSiteService implements SiteService {

  /**
   * Supplies the service context for building script evaluation contexts, for the URL-stub cache
   * lookup and for content lookups when resolving the logo.
   */
  @Inject
  ServiceContextProvider serviceContextProvider;

  /**
   * Used only by applyDerivedStyles, which runs after expression colors are evaluated.
   */
  private final SiteStylesGenerator siteStylesGenerator;

  public SiteServiceImpl(final SiteDao dao, SiteStylesGenerator siteStylesGenerator) {
    super(dao);
    this.siteStylesGenerator = siteStylesGenerator;
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public <T extends SiteDescriptor> List<T> getAll() {
    // Each template is checked on its own, so one forbidden site removes just that site from the
    // result instead of failing the whole call.
    List<SiteTemplate> allSites = getDao().getAllTemplatesWithContext();
    List<T> filteredSites = new ArrayList<>(allSites.size());
    for (SiteTemplate site : allSites) {
      try {
        // Runs before page filtering, so visibility expressions are never evaluated for a site the
        // caller cannot read.
        ensureSufficientPrivileges(site.getId(), requiredRoleFor(EntityServiceTxImpl.Action.get));
        site = checkPageVisibility(site, serviceContextProvider, scp);
        filteredSites.add((T) site);
        externalize(site);
      } catch (InsufficientPrivilegesException e) {
        // drop
      }
    }
    return filteredSites;
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public SiteTemplate get(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return get(id, SiteDao.View.Template);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public <T extends SiteDescriptor> T get(Long id, SiteDao.View<T> view) throws InsufficientPrivilegesException, ObjectNotFoundException {
    // A null id fails with IllegalArgumentException before any privilege check or DAO access.
    Preconditions.checkArgument(id != null);
    // The privilege check needs only the id, so it runs before the fetch; a forbidden id fails the
    // same way whether or not the site exists.
    ensureSufficientPrivileges(id, requiredRoleFor(EntityServiceTxImpl.Action.get));
    SiteTemplate site = validateExists(getDao().get(id, view), id);
    site = checkPageVisibility(site, serviceContextProvider, scp);
    return (T) site;
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public <T extends SiteDescriptor> T get(String uuid, SiteDao.View<T> view) throws InsufficientPrivilegesException, ObjectNotFoundException {
    Preconditions.checkArgument(uuid != null);
    // Unlike the id overload, the site must be loaded first because the privilege check needs its
    // numeric id.
    SiteTemplate site = validateExists(getDao().get(uuid, view), uuid);
    ensureSufficientPrivileges(site.getId(), requiredRoleFor(EntityServiceTxImpl.Action.get));
    site = checkPageVisibility(site, serviceContextProvider, scp);
    return (T) site;
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public <T extends SiteDescriptor> T findByUrlStub(String urlStub, SiteDao.View<T> view) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException {
    // A cache hit returns here, ahead of the null check, the privilege check and page filtering in
    // this method; the lookup receives both providers, so any per-user handling on that path is
    // left to it.
    SiteTemplate cachedSite = SitesCacheManager.getSiteFromCache(urlStub, scp, serviceContextProvider);
    if (cachedSite != null) {
      return (T) cachedSite;
    }
    Preconditions.checkArgument(urlStub != null);
    SiteTemplate site = validateExists(getDao().findByUrlStub(urlStub, view), urlStub);
    ensureSufficientPrivileges(site.getId(), requiredRoleFor(EntityServiceTxImpl.Action.get));
    // The template is cached before page filtering, so the cache holds the full page list rather
    // than one user's filtered view.
    SitesCacheManager.putSiteInCache(urlStub, site);
    site = checkPageVisibility(site, serviceContextProvider, scp);
    return (T) site;
  }


  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public JSONObject getBrandingDictionaryByUrlStub(String urlStub) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException {
    ServiceContext sc = serviceContextProvider.get();

    // Going through findByUrlStub applies the same cache, privilege and existence rules as a
    // direct lookup.
    SiteTemplate site_persisted = findByUrlStub(urlStub, SiteDao.View.Template);
    // Expression colors are evaluated before derived styles are generated, so derived values build
    // on the evaluated colors.
    Site site_evaluated = evaluateExpressionableColors(site_persisted, sc);
    Site site_derived = applyDerivedStyles(site_evaluated);
    JSONObject brandingData = new JSONObject();
    brandingData.put(ConfigurableStyle.SITES_HEADER_BACKGROUND_COLOR.getKey(), getBrandingConfiguration(site_derived.getHeaderBackgroundColor(), ConfigurableStyle.SITES_HEADER_BACKGROUND_COLOR.getDefaultValue()));
    // The header foreground entry is filled from the unselected tab foreground color of the
    // derived site.
    brandingData.put(ConfigurableStyle.SITES_HEADER_FOREGROUND_COLOR.getKey(), getBrandingConfiguration(site_derived.getUnselectedTabForegroundColor(), ConfigurableStyle.SITES_HEADER_FOREGROUND_COLOR.getDefaultValue()));
    brandingData.put(ConfigurableStyle.SITES_TAB_HOVER_COLOR.getKey(), getBrandingConfiguration(site_derived.getTabHoverColor(), ConfigurableStyle.SITES_TAB_HOVER_COLOR.getDefaultValue()));
    brandingData.put(ConfigurableStyle.SITES_SELECTED_TAB_BACKGROUND_COLOR.getKey(), getBrandingConfiguration(site_derived.getSelectedTabBackgroundColor(), ConfigurableStyle.SITES_SELECTED_TAB_BACKGROUND_COLOR.getDefaultValue()));
    brandingData.put(ConfigurableStyle.SITES_SELECTED_TAB_FOREGROUND_COLOR.getKey(), getBrandingConfiguration(site_derived.getSelectedTabForegroundColor(), ConfigurableStyle.SITES_SELECTED_TAB_FOREGROUND_COLOR.getDefaultValue()));

    // Any failure while resolving the logo leaves this empty string in the dictionary instead of
    // failing the whole request.
    String logoUrl = "";
    try {
      // The logo comes from the persisted template, not the evaluated or derived site.
      logoUrl = getUrl(
          site_persisted.getLogoHref(),
          site_persisted.getLogoUuid(),
          "SYSTEM_SITE_BRANDING_LOGO_IMAGE",
          serviceContextProvider
      );

    } catch (Exception e) { /* no logo could be resolved, so logoUrl stays empty */ }

    brandingData.put(ConfigurableStyle.SITES_LOGO_HREF.getKey(), logoUrl);

    return brandingData;
  }


  /**
   * Blank values fall back to the style default; for example null or an empty stored color yields
   * the default, while "#112233" is kept.
   */
  private static String getBrandingConfiguration(String storedConfig, String defaultConfig) {
    return Strings.isNullOrEmpty(storedConfig) ? defaultConfig : storedConfig;
  }

  /**
   * Precedence is an explicit href, then the stored UUID, then the fallback UUID; for example a
   * null href with a set UUID builds the link from that UUID.
   */
  private static String getUrl(String href, String uuid, String defaultUuid, ServiceContextProvider scp) throws InvalidContentException, InvalidVersionException, PrivilegeException {

    if (!Strings.isNullOrEmpty(href)) {
      return href;
    }
    else if (!Strings.isNullOrEmpty(uuid)) {
      return buildHrefFromUuid(uuid, scp);
    }
    return buildHrefFromUuid(defaultUuid, scp);
  }

  /**
   * Errors from the content lookup propagate to the caller, but a failure to make the id opaque
   * returns an empty string.
   */
  private static String buildHrefFromUuid(String uuid, ServiceContextProvider scp) throws InvalidContentException, InvalidVersionException, PrivilegeException {
    ExtendedContentService ecs = (ExtendedContentService) ServiceLocator
        .getService(scp.get(), "extended-content-service");
    OpaqueUrlBuilder opaqueUrlBuilder = new OpaqueUrlBuilderImpl();
    UriTemplateProvider uriTemplateProvider = UriTemplateMappings.get().getUriTemplateProvider();

    UriTemplate documentTemplate = uriTemplateProvider.getUriTemplate(TempoUris.TemplateContexts.COLLABORATION_DOCUMENT);
    // Always uses the current version of the document, so replacing the image changes the link
    // without updating the site.
    Content imageDocument = ecs.getVersion(uuid, ContentConstants.VERSION_CURRENT);

    String opaqueId;
    try {
      opaqueId = opaqueUrlBuilder.makeContentIdOpaque(imageDocument.getId(), imageDocument.getVersionId());
    } catch (Exception e) {
      return "";
    }

    // The opaque id is the only value placed into the collaboration document URI template.
    return documentTemplate.expand(ImmutableMap.of(TempoUris.Key.OPAQUE_CONTENT_ID.getKey(), opaqueId));
  }

  /**
   * Returns the same instance when no page is hidden; otherwise it returns a copy with the reduced
   * page list, so the passed site is never changed. One script context is built per call and
   * shared by every page's expression.
   */
  public static SiteTemplate checkPageVisibility(
      SiteTemplate site,
      ServiceContextProvider serviceContextProvider,
      SecurityContextProvider securityContextProvider
  ) {
    AppianScriptContext context = AppianScriptContextBuilder.init()
        .bindings(new AppianBindings())
        .serviceContext(serviceContextProvider.get())
        .build();
    List<SitePage> visiblePages = new ArrayList<>();
    for (SitePage page : site.getPages()) {
      String visibilityExpr = page.getVisibilityExpr();
      // Pages with no expression, and every page for a system administrator, are kept without
      // evaluating anything.
      if (Strings.isNullOrEmpty(visibilityExpr) || securityContextProvider.get().isSysAdmin()) {
        visiblePages.add(page);
        continue;
      }
      try {
        Value<Boolean> eval = ParseFactory.create(visibilityExpr).eval(context);
        if (eval.booleanValue()) {
          visiblePages.add(page);
        }
      } catch (ScriptException | RuntimeException e) {
        // drop
      }
    }
    // Visible pages are a subset of the original list, so equal sizes mean nothing was removed.
    if (visiblePages.size() == site.getPages().size()) {
      return site;
    }
    SiteTemplate siteWithVisiblePages = SiteTemplate.copy(site);
    siteWithVisiblePages.setPages(visiblePages);
    return siteWithVisiblePages;
  }

  /**
   * Only the header background and selected tab background colors can come from expressions; all
   * other fields come from toCdt unchanged.
   */
  public static Site evaluateExpressionableColors(SiteTemplate site_persisted, ServiceContext serviceContext) {
    Site site_evaluated = site_persisted.toCdt(serviceContext);
    site_evaluated.setHeaderBackgroundColor(getEvaluatedColor(serviceContext, site_persisted.getHeaderBackgroundColorExpr(), site_persisted.getHeaderBackgroundColor()));
    site_evaluated.setSelectedTabBackgroundColor(getEvaluatedColor(serviceContext, site_persisted.getSelectedTabBackgroundColorExpr(), site_persisted.getSelectedTabBackgroundColor()));
    return site_evaluated;
  }
  /**
   * Example: if an expression yields "blue" or fails to evaluate, the stored color is returned; if
   * it yields "#AABBCC" and RGB.VALID_HEX_COLORS accepts it, that value wins.
   */
  private static String getEvaluatedColor(ServiceContext serviceContext, String expression, String value) {
    if (Strings.isNullOrEmpty(expression)) {
      return value;
    }
    String evaluatedValue = evaluateExpressionSafe(serviceContext, expression);
    return (!Strings.isNullOrEmpty(evaluatedValue) && RGB.VALID_HEX_COLORS.test(evaluatedValue)) ? evaluatedValue : value;
  }
  /**
   * Returns null for a blank expression, any evaluation error, or a result that is not a String,
   * since the failing cast is also caught.
   */
  private static String evaluateExpressionSafe(ServiceContext serviceContext, String expression) {
    if (Strings.isNullOrEmpty(expression)) {
      return null;
    }
    AppianScriptContext context = AppianScriptContextBuilder.init()
      .bindings(new AppianBindings())
      .serviceContext(serviceContext)
      .build();
    try {
      return (String) ParseFactory.create(expression).eval(context).getValue();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public String getFaviconHrefByUrlStub(String siteUrlStub) throws InsufficientPrivilegesException, IllegalArgumentException, ObjectNotFoundException, InvalidContentException, InvalidVersionException {
    // The administrator context is used only for the content lookups; the site itself is still
    // fetched under the caller's privilege checks.
    ServiceContext adminSc = ServiceLocator.getAdministratorServiceContext();
    ServiceContextProvider adminScProvider = new ServiceContextProviderStaticImpl(adminSc);
    SiteTemplate site = findByUrlStub(siteUrlStub, SiteDao.View.Template);
    // Unlike the logo, content errors here propagate to the caller instead of being swallowed.
    return getUrl(
        site.getFaviconHref(),
        site.getFaviconUuid(),
        "SYSTEM_CONTENT_SITES_DEFAULT_FAVICON",
        adminScProvider
    );
  }

  /**
   * Works on the evaluated site, not the persisted template.
   */
  private Site applyDerivedStyles(Site site) {
    return siteStylesGenerator.generateDerivedStyles(site);
  }
}
