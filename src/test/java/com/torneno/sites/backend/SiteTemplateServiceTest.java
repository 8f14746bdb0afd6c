/*
 * Exercises SiteTemplateService and SiteService against the store that SitesTestBase empties
 * before each test, with the sysadmin signed in. Tests change identity through the shared
 * SignedInUser bean, so every call after a signIn runs as that user until the next signIn. Several
 * tests read a site through SiteService before changing it with the template service, and read it
 * again afterwards, so the final read shows whether the change reached SiteService.
 */
package com.torneno.sites.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.record.domain.RecordType;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.acl.Roles;
import com.torneno.sites.SitePage;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SitesStats;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.TaskReport;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class SiteTemplateServiceTest extends SitesTestBase {

  @Test
  public void createFillsUuidStubAndEmptyPageStub() throws Exception {
    // Empty and null URL stubs are both filled in on create: the site and each page get a
    // generated six-character alphanumeric stub, and the two pages must not share one. createdBy
    // is sysadmin because that is the user SitesTestBase signs in before the test.
    Long id = templates.create(site("", new RoleMap(), page("", null), page(null, null)));
    SiteTemplate stored = templates.get(id);
    assertNotNull(stored.getUuid());
    assertTrue(stored.getUrlStub().matches("[A-Za-z0-9]{6}"));
    String first = stored.getPages().get(0).getUrlStub();
    assertTrue(first.matches("[A-Za-z0-9]{6}"));
    assertFalse(first.equals(stored.getPages().get(1).getUrlStub()));
    assertEquals("sysadmin", stored.getAuditInfo().getCreatedBy());
  }

  @Test
  public void createRefusesInvalidStubsNoPagesAndDuplicateStub() {
    // A space in the stub and a 256-character stub are both refused with AppianRuntimeException,
    // while a site with no pages fails with IllegalArgumentException instead; count() ending at 1
    // shows that none of the refused creates stored anything.
    assertThrows(AppianRuntimeException.class, () -> templates.create(site("my site", new RoleMap(), page("p", null))));
    assertThrows(AppianRuntimeException.class,
        () -> templates.create(site(Strings.repeat("a", 256), new RoleMap(), page("p", null))));
    assertThrows(IllegalArgumentException.class, () -> templates.create(site("no-pages", new RoleMap())));
    templates.create(site("my-site_2", new RoleMap(), page("p", null)));
    AppianRuntimeException duplicate = assertThrows(AppianRuntimeException.class,
        () -> templates.create(site("my-site_2", new RoleMap(), page("p", null))));
    assertEquals("The URL stub [my-site_2] is already used by another site.", duplicate.getMessage());
    assertEquals(1, templates.count());
  }

  @Test
  public void createOrUpdateCreatesAnUnknownUuidAndUpdatesAKnownOne() throws Exception {
    // An unknown uuid makes createOrUpdate create the site under that uuid. A second call with the
    // same uuid updates the same id, renames it and keeps the first creation time, so only one
    // site exists.
    SiteTemplate imported = site("imported", new RoleMap(), page("p", null));
    imported.setUuid("uuid-1");
    Long id = templates.createOrUpdate(imported);
    SiteTemplate created = templates.get("uuid-1");
    assertEquals(id, created.getId());

    SiteTemplate changed = site("imported", new RoleMap(), page("p", null));
    changed.setUuid("uuid-1");
    changed.setName("Renamed");
    assertEquals(id, templates.createOrUpdate(changed));
    SiteTemplate updated = templates.get(id);
    assertEquals("Renamed", updated.getName());
    assertEquals(created.getAuditInfo().getCreatedAt(), updated.getAuditInfo().getCreatedAt());
    assertEquals(1, templates.count());
  }

  @Test
  public void updateNeedsEditorAndEvictsTheCachedSite() throws Exception {
    Long id = templates.create(site("sales", new RoleMap().setUserRole("ed", Roles.SITE_EDITOR)
        .setUserRole("aud", Roles.SITE_AUDITOR), page("p", null)));
    // An auditor may read the site, but update is refused.
    user.signIn("aud", "aud", false);
    SiteTemplate asAuditor = templates.get(id);
    assertThrows(InsufficientPrivilegesException.class, () -> templates.update(asAuditor));

    user.signIn("ed", "ed", false);
    // This read comes before the update on purpose: the last assertion then fails if SiteService
    // still returns the name it saw here.
    sites.findByUrlStub("sales", SiteDao.View.Template);
    SiteTemplate site = templates.get(id);
    site.setName("New name");
    templates.update(site);
    assertEquals("New name", sites.findByUrlStub("sales", SiteDao.View.Template).getName());
  }

  @Test
  public void getChecksRolesDirectlyThroughGroupsAndOnPublicSites() throws Exception {
    // Access is granted by a user role, by a role on group 7 when the signed-in user belongs to
    // that group, and to any user once visibility is set to 1. A user only in group 8 is refused
    // by both id and uuid, and may read the site with visibility 1 but not update it.
    Long id = templates.create(site("s", new RoleMap().setUserRole("viewer", Roles.SITE_VIEWER)
        .setGroupRole(7L, Roles.SITE_VIEWER), page("p", null)));
    Long publicId = templates.create(site("pub", new RoleMap(), page("p", null)));
    SiteTemplate publicSite = templates.get(publicId);
    publicSite.setVisibility(1);
    templates.update(publicSite);
    String uuid = templates.get(id).getUuid();

    user.signIn("viewer", "viewer", false);
    assertEquals(id, templates.get(uuid).getId());
    user.signIn("member", "member", false, 7L);
    assertEquals(id, templates.get(id).getId());
    user.signIn("other", "other", false, 8L);
    assertThrows(InsufficientPrivilegesException.class, () -> templates.get(id));
    assertThrows(InsufficientPrivilegesException.class, () -> templates.get(uuid));
    assertEquals(publicId, templates.get(publicId).getId());
    SiteTemplate publicAsOther = templates.get(publicId);
    assertThrows(InsufficientPrivilegesException.class, () -> templates.update(publicAsOther));
  }

  @Test
  public void anUnknownIdIsRefusedAsDeniedExceptToASysadmin() {
    // The same unknown id gives InsufficientPrivilegesException to an ordinary user and
    // ObjectNotFoundException to the sysadmin, with equal messages, so the denial does not show
    // whether the id exists.
    user.signIn("u", "u", false);
    InsufficientPrivilegesException denied = assertThrows(InsufficientPrivilegesException.class, () -> templates.get(999L));
    signInAdmin();
    ObjectNotFoundException missing = assertThrows(ObjectNotFoundException.class, () -> templates.get(999L));
    assertEquals(missing.getMessage(), denied.getMessage());
    assertThrows(ObjectNotFoundException.class, () -> templates.get("no-such-uuid"));
  }

  @Test
  public void deleteNeedsAdminEvictsTheCacheAndDeleteAllClearsIt() throws Exception {
    Long id = templates.create(site("gone", new RoleMap().setUserRole("ed", Roles.SITE_EDITOR)
        .setUserRole("adm", Roles.SITE_ADMIN), page("p", null)));
    user.signIn("ed", "ed", false);
    // The editor role is not enough to delete, but the site admin role is. Both delete and
    // deleteAll are checked through a SiteService lookup made before the deletion.
    assertThrows(InsufficientPrivilegesException.class, () -> templates.delete(id));
    user.signIn("adm", "adm", false);
    sites.findByUrlStub("gone", SiteDao.View.Template);
    templates.delete(id);
    assertThrows(ObjectNotFoundException.class, () -> sites.findByUrlStub("gone", SiteDao.View.Template));

    signInAdmin();
    templates.create(site("all", new RoleMap(), page("p", null)));
    sites.findByUrlStub("all", SiteDao.View.Template);
    templates.deleteAll();
    assertThrows(ObjectNotFoundException.class, () -> sites.findByUrlStub("all", SiteDao.View.Template));
  }

  @Test
  public void deleteAllNonSystemKeepsSystemSites() {
    // The uuid SYSTEM_SITE marks the site that deleteAllNonSystem keeps; the other site is
    // removed.
    SiteTemplate system = site("system", new RoleMap(), page("p", null));
    system.setUuid("SYSTEM_SITE");
    templates.create(system);
    templates.create(site("mine", new RoleMap(), page("p", null)));
    templates.deleteAllNonSystem();
    assertEquals(ImmutableSet.of("SYSTEM_SITE"), templates.getIdsFromUuids("SYSTEM_SITE").keySet());
    assertEquals(1, templates.count());
  }

  @Test
  public void getAllGivesOnlyTheViewableSites() {
    // Site b has an empty role map and default visibility, so user u, who is admin of a only, gets
    // just a.
    templates.create(site("a", new RoleMap().setUserRole("u", Roles.SITE_ADMIN), page("p", null)));
    templates.create(site("b", new RoleMap(), page("p", null)));
    user.signIn("u", "u", false);
    List<SiteTemplate> all = templates.getAll();
    assertEquals(1, all.size());
    assertEquals("a", all.get(0).getUrlStub());
  }

  @Test
  public void statsCountSitesAndPagesByKind() {
    // The task page gets the task report object type, and the record page gets the record type
    // with a non-static name. The expected counts are checked as one toString text, so a change to
    // the wording of SitesStats also fails this test.
    SitePage task = page("t", "fn!true()");
    task.setObjectType(TaskReport.QNAME.toString());
    SitePage record = page("r", null);
    record.setObjectType(RecordType.QNAME.toString());
    record.setStaticName(false);
    templates.create(site("one", new RoleMap(), task, record, page("v", "fn!false()")));
    templates.create(site("two", new RoleMap(), page("x", "fn!true()")));
    SitesStats stats = templates.getSitesStats();
    assertEquals(2, templates.count());
    assertEquals("SitesStatistics [numberOfSites=2, numberOfSitePages=4, numberOfTaskReportPages=1, "
        + "numberOfActionPages=0, numberOfRecordListPages=1, numberOfTitleExpressionPages=1, "
        + "numberOfVisibilityExpressionPages=2]", stats.toString());
  }

  @Test
  public void setRoleMapNeedsAdminAndEvictsTheCachedSite() throws Exception {
    // Replacing the role map needs more than the viewer role. After the sysadmin gives the viewer
    // role to another user, u's read through SiteService, made once before the change, is refused.
    Long id = templates.create(site("roles", new RoleMap().setUserRole("u", Roles.SITE_VIEWER), page("p", null)));
    user.signIn("u", "u", false);
    sites.findByUrlStub("roles", SiteDao.View.Template);
    assertThrows(InsufficientPrivilegesException.class, () -> templates.setRoleMap(id, new RoleMap()));
    signInAdmin();
    templates.setRoleMap(id, new RoleMap().setUserRole("other", Roles.SITE_VIEWER));
    user.signIn("u", "u", false);
    assertThrows(InsufficientPrivilegesException.class, () -> sites.findByUrlStub("roles", SiteDao.View.Template));
  }

  @Test
  public void idsAndUuidsMapBothWays() throws Exception {
    // Ids and uuids with no site, here 999 and none, are left out of both maps rather than mapped
    // to null.
    Long id = templates.create(site("m", new RoleMap(), page("p", null)));
    String uuid = templates.get(id).getUuid();
    assertEquals(ImmutableMap.of(id, uuid), templates.getUuidsFromIds(id, 999L));
    assertEquals(ImmutableMap.of(uuid, id), templates.getIdsFromUuids(uuid, "none"));
  }

  @Test
  public void getColumnsByIdPagesTheNamedProperties() {
    Long a = templates.create(site("a", new RoleMap(), page("p", null)));
    Long b = templates.create(site("b", new RoleMap(), page("p", null)));
    Long c = templates.create(site("c", new RoleMap(), page("p", null)));
    // PagingInfo(1, 1) yields the single row of site b, the second created, while getTotalCount
    // still counts all three ids. Each row holds only the two requested properties.
    PropertiesSubset subset = templates.getColumnsById(ImmutableSet.of(a, b, c), new PagingInfo(1, 1),
        Arrays.asList("urlStub", "name"));
    assertEquals(3, subset.getTotalCount());
    assertEquals(Collections.singletonList(ImmutableMap.of("urlStub", "b", "name", "Site b")), subset.getRows());
  }

  @Test
  public void siteAndPageExistence() {
    templates.create(site("here", new RoleMap(), page("home", null)));
    assertTrue(sites.doesSitePageExist("here", "home"));
    assertFalse(sites.doesSitePageExist("here", "away"));
    // A null site stub gives false rather than an exception, for pages and for sites.
    assertFalse(sites.doesSitePageExist(null, "home"));
    assertTrue(sites.doesSiteExist("here"));
    assertFalse(sites.doesSiteExist("there"));
    assertFalse(sites.doesSiteExist(null));
  }

  @Test
  public void getWithFilterGivesViewableSitesThatPass() throws Exception {
    Long a = templates.create(site("a", new RoleMap().setUserRole("u", Roles.SITE_VIEWER), page("p", null)));
    Long b = templates.create(site("b", new RoleMap().setUserRole("u", Roles.SITE_VIEWER), page("p", null)));
    Long c = templates.create(site("c", new RoleMap(), page("p", null)));
    // getWithFilter is called on the implementation behind the Spring proxy. Calling the target
    // skips the proxy's advice, so the call runs inside a TransactionTemplate to have a
    // transaction.
    SiteTemplateServiceImpl impl = (SiteTemplateServiceImpl) ((Advised) templates).getTargetSource().getTarget();
    user.signIn("u", "u", false);
    List<SiteTemplate> found = new TransactionTemplate(CONTEXT.getBean(PlatformTransactionManager.class)).execute(
        tx -> impl.getWithFilter(ImmutableSet.of(a, b, c), site -> !site.getUrlStub().equals("b")));
    // Site c, where u has no role, is dropped for access, and site b is dropped by the predicate,
    // which leaves a.
    assertEquals(1, found.size());
    assertEquals(a, found.get(0).getId());
  }
}
