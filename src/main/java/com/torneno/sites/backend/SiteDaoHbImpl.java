/*
 * Hibernate implementation of SiteDao. Single-site lookups, existence checks and statistics all
 * start from a detached criteria on the site entity with role-map eager loading added, then narrow
 * it with restrictions. Lookups then call initialize, which forces the lazy pages collection only
 * when the view asks for pages. Statistics join the pages collection under the alias p and count
 * the joined rows.
 */
package com.torneno.sites.backend;

import com.torneno.rdbms.hb.DaoContext;
import com.torneno.rdbms.hb.GenericDaoWithVisibilityHbImpl;
import com.torneno.record.domain.RecordType;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SitesStats;
import com.torneno.suiteapi.process.ProcessModelDataType;
import com.torneno.uicontainer.TaskReport;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class SiteDaoHbImpl extends GenericDaoWithVisibilityHbImpl<SiteTemplate, Long> implements SiteDao {

  public SiteDaoHbImpl(DaoContext daoContext) {
    super(daoContext);
  }

  @Override
  public Map<Long, String> getUuidsFromIds(Long... ids) {
    return super.getUuidsFromIds(ids);
  }

  @Override
  public Map<String, Long> getIdsFromUuids(String... uuids) {
    return super.getIdsFromUuids(uuids);
  }

  @Override
  public SiteTemplate get(Long id, View view) {
    return getSiteWithRestriction("id", id, view);
  }

  @Override
  public SiteTemplate get(String uuid, View view) {
    return getSiteWithRestriction("uuid", uuid, view);
  }

  @Override
  public SiteTemplate findByUrlStub(String urlStub, View view) {
    return getSiteWithRestriction("urlStub", urlStub, view);
  }

  @Override
  protected void setPublic(SiteTemplate item) {
    // intentional no-op
  }

  /**
   * Property name that the visibility-aware base class uses for the site's visibility.
   */
  protected String getVisibilityProperty() {
    return "visibility";
  }

  @Override
  public boolean doesSiteExist(String urlStub) {
    DetachedCriteria dCrit = DetachedCriteria.forEntityName(getEntityName(), "site");
    dCrit = createRoleMapEagerLoadingCriteria(dCrit, "site");
    dCrit.add(Restrictions.eq("urlStub", urlStub));
    // Reports existence as a count of matching sites greater than zero, not as a fetched entity.
    return getCountByCriteria(dCrit) > 0;
  }
  
  @Override
  public boolean doesSitePageExist(String siteUrlStub, String pageUrlStub) {
    DetachedCriteria dCrit = DetachedCriteria.forEntityName(getEntityName(), "site");
    dCrit = createRoleMapEagerLoadingCriteria(dCrit, "site");
    dCrit.add(Restrictions.eq("urlStub", siteUrlStub));
    
    // Joins the pages collection under alias p so the next restriction matches a page of that
    // site; the count is over joined rows, so existence means at least one such row.
    dCrit.createAlias("pages", "p");
    dCrit.add(Restrictions.eq("p.urlStub", pageUrlStub));
    return getCountByCriteria(dCrit) > 0;
  }
  
  @Override
  public SitesStats getSitesStats() {
    // Counts all sites, then counts pages across every site from fresh joined criteria for each
    // filter.
    long numberOfSites = count();
    long numberOfSitePages = getCountByCriteria(getNewSitePagesCriteria());
    long numberOfTaskReportPages = getCountBasedOnFilter("objectType", TaskReport.QNAME.toString());
    long numberOfActionPages = getCountBasedOnFilter("objectType", ProcessModelDataType.QNAME.toString());
    long numberOfRecordListPages = getCountBasedOnFilter("objectType", RecordType.QNAME.toString());
    long numberOfTitleExpressionPages = getCountBasedOnFilter("isStaticName", Boolean.FALSE);
    // Derived by subtraction: with 10 pages of which 7 have the expression fn!true(), the result
    // is 10 - 7 = 3 pages with some other visibility expression.
    long numberOfVisibilityExpressionPages = numberOfSitePages - getCountBasedOnFilter("visibilityExpr", "fn!true()");
    
    return new SitesStats(numberOfSites, numberOfSitePages, numberOfTaskReportPages, numberOfActionPages, numberOfRecordListPages, numberOfTitleExpressionPages, numberOfVisibilityExpressionPages);
  }

  private long getCountBasedOnFilter(String pageProperty, Object propertyFilterValue) {
    // A new criteria is built for each count because add changes the criteria in place, so reusing
    // one would stack the filters.
    DetachedCriteria pageCriteria = getNewSitePagesCriteria();
    // The property is prefixed with the p alias so the filter applies to the joined page, not to
    // the site.
    pageCriteria.add(Restrictions.eq("p." + pageProperty, propertyFilterValue));
    return getCountByCriteria(pageCriteria);
  }

  private DetachedCriteria getNewSitePagesCriteria() {
    DetachedCriteria siteTableCriteria = DetachedCriteria.forEntityName(getEntityName(), "site");
    siteTableCriteria = createRoleMapEagerLoadingCriteria(siteTableCriteria, "site");
    // createAlias returns the same criteria, so callers receive the site criteria already joined
    // to pages.
    return siteTableCriteria.createAlias("pages", "p");
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public List<SiteTemplate> getTemplatesWithContext(Set<Long> ids) {
    List<SiteTemplate> siteTemplates = super.getWithContext(ids);
    for (SiteTemplate siteTemplate : siteTemplates) {
      // The Template view makes initialize load each site's pages before the list is returned.
      initialize(siteTemplate, View.Template);
    }
    return siteTemplates;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<SiteTemplate> getAllTemplatesWithContext() {
    List<SiteTemplate> siteTemplates = super.getAllWithContext();
    for (SiteTemplate siteTemplate : siteTemplates) {
      initialize(siteTemplate, View.Template);
    }
    return siteTemplates;
  }
  
  private SiteTemplate getSiteWithRestriction(String property, Object value, View view) {
    DetachedCriteria dCrit = DetachedCriteria.forEntityName(getEntityName(), "site");
    dCrit = createRoleMapEagerLoadingCriteria(dCrit, "site");
    dCrit.add(Restrictions.eq(property, value));
    // Expects at most one site for the property value and yields null when none matches.
    SiteTemplate site = (SiteTemplate) getUniqueResultByCriteria(dCrit);
    if (site != null) {
      initialize(site, view);
      // Sets the current user's role name only on a site that was found, after its pages are
      // loaded.
      setUserRoleName(site);
    }
    return site;
  }

  private void initialize(SiteTemplate site, View view) {
    // Null guard, so callers may pass a lookup result straight in.
    if (site == null) {
      return;
    }
    if (view.loadPages()) {
      Hibernate.initialize(site.getPages());
    }
  }
}
