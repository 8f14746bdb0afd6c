package com.torneno.sites.backend;

import com.torneno.common.UniqueStringGenerator;
import com.torneno.common.logging.DeleteLogger;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.core.expr.portable.Type;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource;
import com.torneno.sites.SitePage;
import com.torneno.sites.SitePageUniqueUrlFunction;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SiteUniqueUrlFunction;
import com.torneno.sites.SitesStats;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

public class SiteTemplateServiceImpl extends AbstractSiteService implements SiteTemplateService {

  public SiteTemplateServiceImpl(SiteDao dao) {
    super(dao);
  }

  /*
   * Perform a simple create or update operation where the uuid is retrieved from the site object
   * that is passed in to this method. If the site exists with the given uuid the site is updated,
   * otherwise it is created.
   */
  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public Long createOrUpdate(SiteTemplate site) throws InsufficientPrivilegesException,
      ObjectNotFoundException {
    Preconditions.checkArgument(site != null);
    Optional<SiteTemplate> current = getCurrentVersion(site);
    if (current.isPresent()) {
      // Do an update
      SiteTemplate currentSite = current.get();
      Long id = currentSite.getId();
      site.setId(id); // Set the id to update the correct site
      site.setAuditInfo(currentSite.getAuditInfo()); // Transfer audit record
      update(site);
      return site.getId();
    } else {
      // No uuid, or no stored site for it, means the site is created.
      return create(site);
    }
  }

  /**
   * Creates a Site in the Primary data source. If a Site already exists with the given urlStub,
   * then it throws an error.
   */
  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public Long create(SiteTemplate site) {
    // Validation runs before the uniqueness check because it may generate a urlStub, so a
    // generated stub is checked for clashes too.
    Preconditions.checkArgument(site != null);

    validateSiteOnCreate(site);

    // Check that the urlStub doesn't already exist
    if (doesSiteExist(site.getUrlStub())) {
      throw new AppianRuntimeException(ErrorCode.SITE_NON_UNIQUE_URL_STUB, site.getUrlStub());
    }

    return super.create(site);
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public SiteTemplate update(SiteTemplate site) throws InsufficientPrivilegesException {
    // Eviction uses the incoming urlStub, or the stored one if that is not cached, so renaming
    // "sales" to "sales-eu" still evicts "sales".
    try {
      SitesCacheManager.evictSiteFromCache(site, this);
    } catch (ObjectNotFoundException onfe) {
      // do nothing
    }
    validateSiteOnUpdate(site);
    return super.update(site);
  }

  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public PropertiesSubset getColumnsById(Set<Long> ids, PagingInfo pagingInfo,
      List<String> propertyNames) {
    // Converting to a HashSet drops repeated uuids before the column query.
    Collection<String> siteUuids = getUuidsFromIds(ids.toArray(new Long[ids.size()])).values();
    return getColumnsByUuid(new HashSet<>(siteUuids), pagingInfo, propertyNames);
  }

  @Override
  @Transactional
  public Map<Long, String> getUuidsFromIds(Long... ids) {
    return getDao().getUuidsFromIds(ids);
  }

  @Override
  @Transactional
  public Map<String, Long> getIdsFromUuids(String... uuids) {
    return getDao().getIdsFromUuids(uuids);
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public SiteTemplate get(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    Preconditions.checkArgument(id != null);
    // The privilege check comes before the lookup here because the id is already known.
    ensureSufficientPrivileges(id, super.requiredRoleFor(EntityServiceTxImpl.Action.get));
    return super.validateExists(getDao().get(id, SiteDao.View.Template), id);
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public SiteTemplate get(String uuid) throws InsufficientPrivilegesException,
      ObjectNotFoundException {
    Preconditions.checkArgument(uuid != null);
    SiteTemplate site =
        super.validateExists(getDao().get(uuid, SiteDao.View.Template), uuid);
    // Do the permissions check after so we don't leak info from unpublished sites.
    ensureSufficientPrivileges(site.getId(), super.requiredRoleFor(EntityServiceTxImpl.Action.get));
    return site;
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public void delete(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    String objectName = "";
    // Lookup failures are swallowed so the delete still runs; objectName then stays empty in the
    // delete log.
    try {
      SiteTemplate siteObj = get(id);
      objectName = siteObj.getName();
      SitesCacheManager.evictSiteFromCache(siteObj, this);
    } catch (InsufficientPrivilegesException | ObjectNotFoundException ex) {
      // Do nothing.
    }
    super.delete(id);

    DeleteLogger.logInfo(id, Type.SITE, objectName, scp.get().getName());
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  @VisibleForTesting
  public void deleteAll() {
    // The cache is cleared after the stored sites are removed, so it cannot keep serving deleted
    // sites.
    super.deleteAll();
    SitesCacheManager.clearCache();
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  @VisibleForTesting
  public void deleteAllNonSystem() {
    super.deleteAllNonSystem();
    SitesCacheManager.clearCache();
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public List<SiteTemplate> getAll() {
    List<SiteTemplate> allSiteTemplates =
        getDao().getAllTemplatesWithContext();
    // Templates the user may not view are dropped; only kept templates are externalized.
    List<SiteTemplate> filteredSiteTemplates = new ArrayList<SiteTemplate>(allSiteTemplates.size());
    for (SiteTemplate siteTemplate : allSiteTemplates) {
      try {
        ensureSufficientPrivileges(siteTemplate.getId(),
            super.requiredRoleFor(EntityServiceTxImpl.Action.get));
        filteredSiteTemplates.add(siteTemplate);
        externalize(siteTemplate);
      } catch (InsufficientPrivilegesException e) {
        // Do nothing skip this Site Template
      }
    }
    return filteredSiteTemplates;
  }

  @Override
  @Transactional
  public long count() {
    return getDao().count();
  }

  /*
   * For sites we always want the permission check to come after the query and to be filtered here
   * in the service because we leak information about private sites if we do not.
   */
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  protected List<SiteTemplate> getWithFilter(Set<Long> ids,
      Function<SiteTemplate, Boolean> filter) {

    List<SiteTemplate> list = getDao().getTemplatesWithContext(ids);
    List<SiteTemplate> filtered = filterPrivileged(list, filter);

    // resolve external template references.
    for (SiteTemplate t : filtered) {
      externalize(t);
    }
    return filtered;
  }

  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public void setRoleMap(Long id, RoleMap roleMap) throws ObjectNotFoundException,
      InsufficientPrivilegesException {
    super.setRoleMap(id, roleMap);
    // The cached site carries the RoleMap that runtime permission checks read, so it must be
    // evicted after the roles change.
    SitesCacheManager.evictSiteFromCache(get(id), this);
  }

  /**
   * Gather and return statistics about Sites on the Appian instance.
   *
   * @return SitesStats containing statistics about Sites on the Appian instance
   */
  @Override
  @Transactional
  @RequiresCurrentUserInPrimaryDataSource
  public SitesStats getSitesStats() {
    return getDao().getSitesStats();
  }

  private void validateSiteOnCreate(SiteTemplate site) {
    // Create turns an empty uuid into null; update instead copies the uuid from the stored row.
    ensureUuidNonEmpty(site);
    // The stub is filled in before validation, so a generated stub is validated too.
    ensureUrlStubExists(site);
    validateUrlStub(site.getUrlStub());
    ensurePagesValid(site.getPages());
  }

  private void validateSiteOnUpdate(SiteTemplate site) {
    updateUuid(site);
    ensureUrlStubExists(site);
    validateUrlStub(site.getUrlStub());
    ensurePagesValid(site.getPages());
  }

  private void updateUuid(SiteTemplate site) {
    // A site without a uuid must have an id, since the stored row is looked up by it.
    if (Strings.isNullOrEmpty(site.getUuid())) {
      site.setUuid(getDao().get(site.getId()).getUuid());
    }
  }

  private static void ensureUuidNonEmpty(SiteTemplate site) {
    site.setUuid(Strings.emptyToNull(site.getUuid()));
  }

  private static void ensureUrlStubExists(SiteTemplate site) {
    if (Strings.isNullOrEmpty(site.getUrlStub())) {
      site.setUrlStub(
          UniqueStringGenerator.generateUniqueString(SiteUniqueUrlFunction.SITE_UNIQUE_URL_FUNCTION));
    }
  }

  private static void ensurePagesValid(List<SitePage> pages) {
    // An empty list is rejected; a null list fails with NullPointerException.
    if (pages.isEmpty()) {
      throw new IllegalArgumentException("Site must contain at least one SitePage");
    }

    for (SitePage page : pages) {
      // A page stub that is null or empty gets a generated one that no other page of the site uses;
      // page stubs are not checked against the urlStub pattern.
      if (Strings.isNullOrEmpty(page.getUrlStub())) {
        page.setUrlStub(UniqueStringGenerator.generateUniqueString(SitePageUniqueUrlFunction.get(
            pages.stream().map(SitePage::getUrlStub).toArray(String[]::new))));
      }
    }
  }

  private static void validateUrlStub(String urlStub) {
    // Null passes; callers fill in a stub before calling this.
    if (urlStub != null) {
      // Allowed stubs are one or more letters, digits, underscores or hyphens, up to 255
      // characters: "my-site_2" passes, "my site" fails.
      if (!urlStub.matches("[\\w\\-]+")
          || urlStub.length() > 255) {
        throw new AppianRuntimeException(ErrorCode.SITE_INVALID_URL_STUB, urlStub,
            255);
      }
    }
  }

  private Optional<SiteTemplate> getCurrentVersion(SiteTemplate site)
      throws InsufficientPrivilegesException, ObjectNotFoundException {
    // An empty uuid cannot match a stored site, so the caller takes the create path.
    if (Strings.isNullOrEmpty(site.getUuid())) {
      return Optional.absent();
    }
    // An unknown uuid also takes the create path, keeping the uuid.
    if (getDao().getIdsFromUuids(site.getUuid()).isEmpty()) {
      return Optional.absent();
    }
    return Optional.fromNullable(get(site.getUuid()));
  }
}
