/*
 * Starts a Spring context from the platform and sites configurations and signs in a user. It then
 * stores a site template with two pages through SiteTemplateService and reads it back by url stub
 * through SiteService. Finally it prints the returned pages, the branding dictionary, the favicon
 * href and the site statistics, and writes one usage row. The sign-in comes before every service
 * call.
 */
package com.torneno.example;

import com.torneno.platform.PlatformConfiguration;
import com.torneno.platform.SignedInUser;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.acl.Roles;
import com.torneno.sites.SitePage;
import com.torneno.sites.SiteTemplate;
import com.torneno.sites.SitesUsageAuditLogger;
import com.torneno.sites.backend.SiteDao;
import com.torneno.sites.backend.SiteService;
import com.torneno.sites.backend.SiteTemplateService;
import com.torneno.sites.backend.SitesConfiguration;
import com.torneno.uicontainer.TaskReport;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Creates a site with two pages, one hidden by its visibility expression, and shows what the
 * runtime gives for it.
 */
public class SitesExample {
  public static void main(String[] args) throws Exception {
    // Closing the context at the end of the try block shuts down its beans.
    try (AnnotationConfigApplicationContext context =
        new AnnotationConfigApplicationContext(PlatformConfiguration.class, SitesConfiguration.class)) {
      // Signs in user id "u-1" as "jane"; the role map below gives this same id the site
      // administrator role.
      context.getBean(SignedInUser.class).signIn("u-1", "jane", false);

      SitePage tasks = new SitePage();
      tasks.setUrlStub("tasks");
      tasks.setObjectType(TaskReport.QNAME.toString());
      SitePage hidden = new SitePage();
      hidden.setUrlStub("hidden");
      // This expression is what makes this page the hidden one of the two.
      hidden.setVisibilityExpr("fn!false()");
      SiteTemplate site = new SiteTemplate();
      site.setName("Sales");
      site.setUrlStub("sales");
      site.setHeaderBackgroundColor("#1d659c");
      // Unlike the header color, the selected tab color is an expression, so the hex value is
      // quoted as a string literal.
      site.setSelectedTabBackgroundColorExpr("'#ffcc00'");
      site.setRoleMap(new RoleMap().setUserRole("u-1", Roles.SITE_ADMIN));
      site.setPages(Arrays.asList(tasks, hidden));
      context.getBean(SiteTemplateService.class).create(site);

      SiteService sites = context.getBean(SiteService.class);
      // Reads the site back by "sales", the stub set on the template above.
      SiteTemplate found = sites.findByUrlStub("sales", SiteDao.View.Template);
      for (SitePage page : found.getPages()) {
        System.out.println("Visible page: " + page.getUrlStub());
      }
      System.out.println("Branding: " + sites.getBrandingDictionaryByUrlStub("sales").toString(2));
      System.out.println("Favicon: " + sites.getFaviconHrefByUrlStub("sales"));
      System.out.println(context.getBean(SiteTemplateService.class).getSitesStats());
      // The site and page stubs in the usage row match the site and its first page.
      SitesUsageAuditLogger.logUsage(SitesUsageAuditLogger.Action.VIEW_TASK_REPORT, "sales", "tasks");
      System.out.println("Usage row written to logs/sites_usage.csv");
    }
  }
}
