/*
 * Drives the site service and template service together through SitesTestBase, signing in
 * different users to check what each may see. The template service creates sites and returns them
 * unfiltered. The site service applies role checks, page visibility expressions, branding and
 * favicon resolution. The in-memory document store supplies logo and favicon documents, and they
 * can be stored after the site is created.
 */
package com.torneno.sites.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.platform.InMemoryContentService;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.acl.Roles;
import com.torneno.sites.SitePage;
import com.torneno.sites.SiteTemplate;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SiteServiceTest extends SitesTestBase {
  /**
   * The same bean the service reads documents from, so the stores in the tests are visible to
   * branding and favicon lookups.
   */
  private final InMemoryContentService documents = CONTEXT.getBean(InMemoryContentService.class);

  /**
   * Keeps page order so that the assertions check both filtering and order.
   */
  private static List<String> stubs(SiteTemplate site) {
    List<String> stubs = new ArrayList<>();
    for (SitePage page : site.getPages()) {
      stubs.add(page.getUrlStub());
    }
    return stubs;
  }

  @Test
  public void pagesWithAFalseOrFailingExpressionAreHiddenExceptFromASysadmin() throws Exception {
    // Four pages: one with no expression, one true, one false and one whose function does not
    // exist. The failing expression is expected to hide its page, not to throw.
    Long id = templates.create(site("s", new RoleMap().setUserRole("u", Roles.SITE_VIEWER), page("plain", null),
        page("shown", "fn!true()"), page("hidden", "fn!false()"), page("broken", "fn!nosuch()")));
    String uuid = templates.get(id).getUuid();
    // Before the test signs anyone in, all four pages come back.
    assertEquals(List.of("plain", "shown", "hidden", "broken"), stubs(sites.get(id, SiteDao.View.Template)));
    user.signIn("u", "u", false);
    // As plain viewer "u", the false and failing pages are dropped. The same holds whether the
    // site is fetched by id, by uuid or through getAll.
    assertEquals(List.of("plain", "shown"), stubs(sites.get(id, SiteDao.View.Template)));
    assertEquals(List.of("plain", "shown"), stubs(sites.get(uuid, SiteDao.View.Template)));
    assertEquals(List.of("plain", "shown"), stubs(sites.<SiteTemplate>getAll().get(0)));
    // The template service must still see all four pages, so filtering never alters the stored
    // site.
    assertEquals(4, templates.get(id).getPages().size());
  }

  @Test
  public void aCachedSiteIsCheckedAgainstEachUser() throws Exception {
    // "u" holds the viewer role directly and group 7 holds it too; no one else has a role.
    templates.create(site("c", new RoleMap().setUserRole("u", Roles.SITE_VIEWER).setGroupRole(7L, Roles.SITE_VIEWER),
        page("p", null), page("hidden", "fn!false()")));
    user.signIn("u", "u", false);
    // Repeated lookups of the same stub must re-run role and visibility checks for each caller.
    assertEquals(List.of("p"), stubs(sites.findByUrlStub("c", SiteDao.View.Template)));
    user.signIn("other", "other", false);
    // A user with no direct or group role is refused outright.
    assertThrows(InsufficientPrivilegesException.class, () -> sites.findByUrlStub("c", SiteDao.View.Template));
    // The extra argument signs the user in as a member of group 7, so access comes only through
    // the group role.
    user.signIn("member", "member", false, 7L);
    assertEquals(List.of("p"), stubs(sites.findByUrlStub("c", SiteDao.View.Template)));
    signInAdmin();
    // The administrator also sees the page whose expression is false.
    assertEquals(List.of("p", "hidden"), stubs(sites.findByUrlStub("c", SiteDao.View.Template)));
  }

  @Test
  public void brandingTakesValidExpressionColorsDerivedColorsAndDefaults() throws Exception {
    SiteTemplate branded = site("b", new RoleMap(), page("p", null));
    branded.setHeaderBackgroundColor("#000000");
    // The expression gives text that is not a color, so the static "#000000" must stay in force.
    branded.setHeaderBackgroundColorExpr("'not a color'");
    branded.setSelectedTabBackgroundColor("#000000");
    // A valid expression color replaces the static selected tab color.
    branded.setSelectedTabBackgroundColorExpr("'#ffcc00'");
    branded.setLogoHref("/logo.png");
    templates.create(branded);
    JSONObject branding = sites.getBrandingDictionaryByUrlStub("b");
    assertEquals("#000000", branding.get("sitesHeaderBackgroundColor"));
    // These derived colors match the populator test for a black header and an "ffcc00" tab.
    assertEquals("#ededed", branding.get("sitesHeaderForegroundColor"));
    assertEquals("#1a1a1a", branding.get("sitesTabHoverColor"));
    assertEquals("#ffcc00", branding.get("sitesSelectedTabBackgroundColor"));
    assertEquals("#222222", branding.get("sitesSelectedTabForegroundColor"));
    assertEquals("/logo.png", branding.get("sitesLogoHref"));

    SiteTemplate plain = site("plain", new RoleMap(), page("p", null));
    plain.setLogoUuid("logo-doc");
    templates.create(plain);
    // Stored after the site is created, so the logo is resolved when it is looked up, not when the
    // site is created.
    documents.store("logo-doc");
    branding = sites.getBrandingDictionaryByUrlStub("plain");
    // With no colors set, the defaults are a white header, its dark foreground and a fixed
    // selected tab color.
    assertEquals("#ffffff", branding.get("sitesHeaderBackgroundColor"));
    assertEquals("#444444", branding.get("sitesHeaderForegroundColor"));
    assertEquals("#2e6ea8", branding.get("sitesSelectedTabBackgroundColor"));
    String logo = branding.getString("sitesLogoHref");
    assertEquals(true, logo.startsWith("/doc/"));

    // Storing the document again must change the href, so the href follows the document's stored
    // state at lookup.
    documents.store("logo-doc");
    assertEquals(false, logo.equals(sites.getBrandingDictionaryByUrlStub("plain").get("sitesLogoHref")));
    SiteTemplate missingLogo = site("missing", new RoleMap(), page("p", null));
    missingLogo.setLogoUuid("no-such-doc");
    templates.create(missingLogo);
    // A logo uuid with no document gives an empty href rather than an exception, unlike the
    // favicon case below.
    assertEquals("", sites.getBrandingDictionaryByUrlStub("missing").get("sitesLogoHref"));
  }

  @Test
  public void faviconIsTheHrefElseTheDocumentElseTheDefaultDocument() throws Exception {
    SiteTemplate withHref = site("h", new RoleMap(), page("p", null));
    // Sets both an href and a document, to show that the href takes precedence.
    withHref.setFaviconHref("/favicon.ico");
    withHref.setFaviconUuid("fav-doc");
    SiteTemplate withDoc = site("d", new RoleMap(), page("p", null));
    withDoc.setFaviconUuid("fav-doc");
    SiteTemplate missing = site("m", new RoleMap(), page("p", null));
    missing.setFaviconUuid("no-such-doc");
    templates.create(withHref);
    templates.create(withDoc);
    templates.create(missing);
    templates.create(site("none", new RoleMap(), page("p", null)));
    // Stored after all four sites exist; resolution again happens at lookup.
    documents.store("fav-doc");

    assertEquals("/favicon.ico", sites.getFaviconHrefByUrlStub("h"));
    String document = sites.getFaviconHrefByUrlStub("d");
    String fallback = sites.getFaviconHrefByUrlStub("none");
    // A site without a favicon falls back to a default document, whose href also starts with
    // "/doc/" but differs from fav-doc's.
    assertEquals(true, document.startsWith("/doc/") && fallback.startsWith("/doc/"));
    assertEquals(false, document.equals(fallback));
    // A favicon uuid with no document must throw InvalidContentException.
    assertThrows(InvalidContentException.class, () -> sites.getFaviconHrefByUrlStub("m"));
  }
}
