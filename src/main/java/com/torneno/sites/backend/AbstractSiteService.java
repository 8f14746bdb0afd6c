/*
 * Site-specific base for entity services built on EntityServiceTxImpl and a SiteDao. It maps each
 * generic action to the site role it requires and builds the site-specific exceptions. It also
 * loosens the privilege check so that reading a public site needs no role check. Two transactional
 * helpers answer existence questions by URL stub through the DAO.
 */
package com.torneno.sites.backend;

import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.Visibility;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.Roles;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.sites.SiteTemplate;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.type.AppianTypeLong;

import java.util.LinkedHashSet;

import org.springframework.transaction.annotation.Transactional;

abstract class AbstractSiteService extends EntityServiceTxImpl<SiteTemplate, SiteDao, Long> {

  public AbstractSiteService(SiteDao dao) {
    super(dao);
  }

  @Override
  protected Long getTypeId(SiteTemplate obj) {
    // Returns the same site type id whatever object is passed in.
    return AppianTypeLong.SITE;
  }

  /**
   * Uses the same error code as buildObjectNotFoundException, so a missing site and a site the
   * user may not see yield the same error code.
   */
  protected InsufficientPrivilegesException buildInsufficientPrivilegesException(String username, Object id) {
    return new InsufficientPrivilegesException(username, id, ErrorCode.SITE_NOT_FOUND_INSUFFICIENT_PRIVILEGES, id);
  }

  protected ObjectNotFoundException buildObjectNotFoundException(Object id) {
    return new ObjectNotFoundException(id, ErrorCode.SITE_NOT_FOUND_INSUFFICIENT_PRIVILEGES, id);
  }

  /**
   * Maps each action to a role: create, setRoleMap and delete need SITE_ADMIN, update needs
   * SITE_EDITOR, getRoleMap needs SITE_AUDITOR and get needs SITE_VIEWER. Any other action throws
   * IllegalArgumentException.
   */
  protected Role requiredRoleFor(EntityServiceTxImpl.Action action) {
    switch (action) {
      case create:
      case setRoleMap:
      case delete:
        return Roles.SITE_ADMIN;
      case update:
        return Roles.SITE_EDITOR;
      case getRoleMap:
        return Roles.SITE_AUDITOR;
      case get:
        return Roles.SITE_VIEWER;
      default:
        throw new IllegalArgumentException("Not supported action: " + action.name());
    }
  }

  protected LinkedHashSet<Role> getAllRoles() {
    return SiteTemplate.ALL_ROLES;
  }

  @Override
  protected void checkSufficientPrivilegesForItem(SiteTemplate site, Role requiredRole, String userUuid) throws InsufficientPrivilegesException {
    // Skips the inherited check only when the site's visibility includes PUBLIC and the required
    // role is SITE_VIEWER. For example, a public site asked for update still goes through the full
    // check.
    if (!(Visibility.isSupported(site.getVisibility(), Visibility.VisibilityFlags.PUBLIC) && requiredRole.equals(Roles.SITE_VIEWER))) {
      super.checkSufficientPrivilegesForItem(site, requiredRole, userUuid);
    }
  }
  
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public boolean doesSiteExist(String urlStub) {
    // A null stub answers false without querying the DAO.
    return urlStub == null ? false : getDao().doesSiteExist(urlStub);
  }
  
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public boolean doesSitePageExist(String siteUrlStub, String pageUrlStub) {
    // A null value for either stub answers false without querying the DAO.
    return ((siteUrlStub == null) || (pageUrlStub == null)) ? false : getDao().doesSitePageExist(siteUrlStub, pageUrlStub);
  }
}
