/*
 * Shared fixture for the sites backend tests: besides the set-up, it supplies builders for
 * SiteTemplate and SitePage, so tests give only URL stubs, roles and visibility expressions.
 */
package com.torneno.sites.backend;

import com.torneno.platform.PlatformConfiguration;
import com.torneno.platform.SignedInUser;
import com.torneno.security.acl.RoleMap;
import com.torneno.sites.SitePage;
import com.torneno.sites.SiteTemplate;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the library's and the platform's configurations once, and empties the store before each
 * test with a system administrator signed in.
 */
public abstract class SitesTestBase {
  /**
   * Static, so one context outlives the instances that JUnit creates for each test method; the
   * instance fields below look up the same beans each time.
   */
  protected static final AnnotationConfigApplicationContext CONTEXT =
      new AnnotationConfigApplicationContext(PlatformConfiguration.class, SitesConfiguration.class);
  protected final SiteTemplateService templates = CONTEXT.getBean(SiteTemplateService.class);
  protected final SiteService sites = CONTEXT.getBean(SiteService.class);
  protected final SignedInUser user = CONTEXT.getBean(SignedInUser.class);

  @Before
  public void emptyStore() {
    // Signing in first matters: the signed-in user is shared state, and the previous test may have
    // left an ordinary user signed in.
    signInAdmin();
    templates.deleteAll();
  }

  protected void signInAdmin() {
    user.signIn("sysadmin", "sysadmin", true);
  }

  protected static SiteTemplate site(String urlStub, RoleMap roleMap, SitePage... pages) {
    SiteTemplate site = new SiteTemplate();
    site.setName("Site " + urlStub);
    site.setUrlStub(urlStub);
    site.setRoleMap(roleMap);
    // Copied into an ArrayList so that the list supports adding and removing, which the list from
    // Arrays.asList alone does not.
    site.setPages(new ArrayList<>(Arrays.asList(pages)));
    return site;
  }

  protected static SitePage page(String urlStub, String visibilityExpr) {
    SitePage page = new SitePage();
    page.setUrlStub(urlStub);
    page.setVisibilityExpr(visibilityExpr);
    return page;
  }
}
