/*
 * Persistence contract for site templates with role maps. Lookups take a View that decides how
 * much of the site is loaded, and other methods answer existence checks by URL stub and return
 * aggregate page statistics.
 */
package com.torneno.sites.backend;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.sites.SiteDescriptor;
import com.torneno.sites.SiteSummary;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SitesStats;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SiteDao extends GenericDaoWithRoleMap<SiteTemplate, Long> {

  /**
   * Parts of a site that a View can ask to load; only PAGES exists.
   */
  enum Field {
    PAGES
  }

  /**
   * The private constructor limits views to the three constants below, and the type parameter ties
   * each view to the descriptor type it yields.
   */
  static final class View<T extends SiteDescriptor> {
    private final EnumSet<Field> fields;

    private View(EnumSet<Field> fields) {
      this.fields = fields;
    }

    /**
     * Descriptor and Summary carry no fields, so loadPages is false for them.
     */
    public static final View<SiteDescriptor> Descriptor = new View<SiteDescriptor>(EnumSet.noneOf(Field.class));
    public static final View<SiteSummary> Summary = new View<SiteSummary>(EnumSet.noneOf(Field.class));
    /**
     * Built with every Field, so loadPages is true.
     */
    public static final View<SiteTemplate> Template = new View<SiteTemplate>(EnumSet.allOf(Field.class));

    public boolean loadPages() {
      return fields.contains(Field.PAGES);
    }
  }

  Map<String, Long> getIdsFromUuids(String... uuids);

  Map<Long, String> getUuidsFromIds(Long... ids);

  SiteTemplate get(Long id, View view);

  SiteTemplate get(String uuid, View view);

  SiteTemplate findByUrlStub(String urlStub, View view);

  boolean doesSiteExist(String urlStub);

  boolean doesSitePageExist(String siteUrlStub, String pageUrlStub);

  public List<SiteTemplate> getAllTemplatesWithContext();

  /**
   * Takes a set of keys and returns the matching templates with their context.
   */
  List<SiteTemplate> getTemplatesWithContext(Set<Long> keys);
  
  SitesStats getSitesStats();
}
