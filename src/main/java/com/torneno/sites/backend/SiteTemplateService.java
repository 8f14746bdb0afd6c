package com.torneno.sites.backend;

import com.torneno.common.service.EntityService;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.object.AppianObjectEntityService;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SitesStats;

import java.util.List;
import java.util.Map;

/**
 * Site Template Service
 */
public interface SiteTemplateService extends EntityService<SiteTemplate, Long>, AppianObjectEntityService {

  /**
   * Gets the site by UUID
   *
   * @param uuid
   * @return SiteTemplate
   */
  SiteTemplate get(String uuid) throws InsufficientPrivilegesException, IllegalArgumentException,
      ObjectNotFoundException;

  /**
   * Deletes all the sites.
   */
  void deleteAll();

  /**
   * Utility function to map SiteTemplate IDs to UUIDs.
   *
   * @param ids
   * @return A map of SiteTemplate IDs to SiteTemplate UUIDs
   */
  Map<Long, String> getUuidsFromIds(Long... ids);

  /**
   * Utility function to map SiteTemplate UUIDs to ids.
   *
   * @param uuids
   * @return A map of UUIDs to IDs
   */
  Map<String, Long> getIdsFromUuids(String... uuids);

  /**
   * Declares the same privilege and not-found exceptions as get, so a write needs the same
   * handling as a read.
   */
  Long createOrUpdate(SiteTemplate site) throws InsufficientPrivilegesException, ObjectNotFoundException;

  /**
   * Typed to SiteTemplate and takes no view argument.
   */
  List<SiteTemplate> getAll();

  /**
   * Returns a primitive long, so the result is never null.
   */
  long count();

  /** Get statistics on the persisted site objects. */
  SitesStats getSitesStats();
}
