package com.torneno.sites.backend;

import com.torneno.cache.Cache;
import com.torneno.cache.CacheFactory;
import com.torneno.cache.CacheManager;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.Visibility;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.sites.SiteTemplate;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.type.refs.GroupRef;
import com.torneno.type.refs.UserRef;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is to manage sites Cache for site runtime rather than the building of sites in the
 * designers. Sites are cached by their urlStub.
 */
public final class SitesCacheManager {
  public static final String SITES_CACHE_KEY = "sitesTemplateCache";

  private static CacheFactory factory = CacheManager.getInstance().getCacheFactory();

  /**
   * One cache per class load, shared by every caller and user.
   */
  private static Cache sitesCache = factory.createCache(SITES_CACHE_KEY);

  // Prevents direct instantiation of this class
  private SitesCacheManager() {
  }

  /**
   * For sites runtime, do a quick permission check when getting the site for viewing.
   *
   * @param urlStub
   * @param securityContextProvider
   * @param serviceContextProvider
   * @return site if it can be found in cache, and checks pass
   * @throws InsufficientPrivilegesException
   */
  public static SiteTemplate getSiteFromCache(String urlStub,
      SecurityContextProvider securityContextProvider,
      ServiceContextProvider serviceContextProvider) throws InsufficientPrivilegesException {

    // A miss returns null with no permission check; the caller has to load the site itself.
    SiteTemplate site = (SiteTemplate) sitesCache.get(urlStub);
    if (site == null) {
      return site;
    }

    // Each hit is checked against the current user because cached entries are shared across users.
    UserRef userRef = securityContextProvider.get().getUserRef();
    if (!hasPermissions(site, securityContextProvider, userRef.getUuid())) {
      throw new InsufficientPrivilegesException(userRef.getUsername(), site.getId(),
          ErrorCode.SITE_NOT_FOUND_INSUFFICIENT_PRIVILEGES, site.getId());
    }

    // Finally need to return site based on page visibilities in order to know what pages can be
    // returned
    return SiteServiceImpl.checkPageVisibility(site, serviceContextProvider,
        securityContextProvider);
  }

  private static boolean hasPermissions(SiteTemplate site,
      SecurityContextProvider securityContextProvider, String userRefUuid) {
    // Sysadmins and public sites skip the role map entirely.
    if (securityContextProvider.get().isSysAdmin()
        || Visibility.isSupported(site.getVisibility(), Visibility.VisibilityFlags.PUBLIC)) {
      // If they are a sysadmin or the Site is public then permissions passed
      return true;
    }
    // Now we check userRefs and the group checks
    RoleMap roleMap = site.getRoleMap();

    // Access is granted through a direct user entry or through any shared group.
    if (!roleMap.getUserUuids().contains(userRefUuid)) {
      // going to use GroupRef ids since getGroups in RoleMap gets resolved to GroupRefs
      Set<Long> userMemberGroupIds =
          getGroupIdsFromGroupRefs(securityContextProvider.get().getMemberGroupRefs());
      // Groups are compared by id; both sets are fresh copies, so retainAll leaves the security
      // context's groups untouched.
      Set<Long> roleMapGroupIds = getGroupIdsFromGroupRefs(roleMap.getGroups());
      // getting the intersection of users groups and the roleMap groups will filter us back to
      // groups that exist on both of these lists
      userMemberGroupIds.retainAll(roleMapGroupIds);
      if (userMemberGroupIds.isEmpty()) {
        // Permissions failed as no group matches were found between the users groups and the
        // roleMap
        return false;
      }
    }

    return true;
  }

  private static Set<Long> getGroupIdsFromGroupRefs(Set<GroupRef> groupRefs) {
    // This builds a new set so callers may change it freely.
    Set<Long> groupIds = new HashSet<Long>(groupRefs.size());
    for (GroupRef ref : groupRefs) {
      groupIds.add(ref.getId());
    }
    return groupIds;
  }

  /**
   * Try to put the site in the sites cache.
   *
   * @param urlStub
   * @param site
   */
  public static void putSiteInCache(String urlStub, SiteTemplate site) {
    // The key should be the site's urlStub, since eviction removes entries by that stub.
    sitesCache.put(urlStub, site);
  }

  /**
   * Invalidate the given site in order to update the cache entries for the site.
   *
   * @param site
   * @throws ObjectNotFoundException
   * @throws InsufficientPrivilegesException
   */
  public static void evictSiteFromCache(SiteTemplate site, SiteTemplateService siteTemplateService)
      throws InsufficientPrivilegesException, ObjectNotFoundException {
    // If the urlStub is missing or not cached, look up the stored site by id
    String urlStub = site.getUrlStub();
    // A null urlStub requires a non-null id, and the fallback lookup may throw for missing
    // privileges or a missing site.
    if (urlStub == null || sitesCache.get(urlStub) == null) {
      site = siteTemplateService.get(site.getId());
      // evict based on the urlStub of the stored site
      urlStub = site.getUrlStub();
    }
    sitesCache.remove(urlStub);
  }

  public static void clearCache() {
    sitesCache.clear();
  }
}
