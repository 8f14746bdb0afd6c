/*
 * Checks the site helpers one by one against expected outputs. These include derived tab colors,
 * the usage log row format, page stub uniqueness, descriptor equivalence, exception messages and
 * annotation binding. The tests build on SitesTestBase for the shared Spring CONTEXT and the
 * signed-in user.
 */
package com.torneno.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.sites.backend.SitesTestBase;
import com.torneno.sites.backend.derivedStyles.SiteStylesGenerator;
import com.torneno.sites.exceptions.SitePageTitleEvaluationException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.Type;
import com.torneno.type.cdt.Site;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class SitesPartsTest extends SitesTestBase {

  /**
   * Builds a Site with just the two input colors and returns whatever the generator bean from
   * CONTEXT derives from it.
   */
  private Site derived(String headerBackground, String selectedTabBackground) {
    Site site = new Site();
    site.setHeaderBackgroundColor(headerBackground);
    site.setSelectedTabBackgroundColor(selectedTabBackground);
    return CONTEXT.getBean(SiteStylesGenerator.class).generateDerivedStyles(site);
  }

  @Test
  public void populatorsDeriveTabColorsForBlackWhiteLightDarkAndEmptyColors() {
    // Black header: light foreground, slightly lighter hover. Light selected tab "ffcc00" without
    // '#': dark selected foreground "#222222".
    Site black = derived("#000000", "ffcc00");
    assertEquals("#ededed", black.getUnselectedTabForegroundColor());
    assertEquals("#1a1a1a", black.getTabHoverColor());
    assertEquals("#222222", black.getSelectedTabForegroundColor());
    // White header: dark foreground, slightly darker hover. Dark selected tab "#1d659c": white
    // selected foreground.
    Site white = derived("#ffffff", "#1d659c");
    assertEquals("#444444", white.getUnselectedTabForegroundColor());
    assertEquals("#e6e6e6", white.getTabHoverColor());
    assertEquals("#ffffff", white.getSelectedTabForegroundColor());
    // With a null selected tab color, only the header-derived colors are checked.
    Site light = derived("ffcc00", null);
    assertEquals("#444444", light.getUnselectedTabForegroundColor());
    assertEquals("#ffd633", light.getTabHoverColor());
    Site dark = derived("#1d659c", null);
    assertEquals("#ededed", dark.getUnselectedTabForegroundColor());
    assertEquals("#154971", dark.getTabHoverColor());
    // Empty input strings must leave every derived color null rather than throw.
    Site empty = derived("", "");
    assertNull(empty.getUnselectedTabForegroundColor());
    assertNull(empty.getTabHoverColor());
    assertNull(empty.getSelectedTabForegroundColor());
  }

  @Test
  public void usageIsLoggedAsAQuotedCsvRowUnderAHeader() throws Exception {
    // The logged user column must hold the uuid "user-uuid", not the username "jane".
    user.signIn("user-uuid", "jane", false);
    SitesUsageAuditLogger.logUsage(SitesUsageAuditLogger.Action.VIEW_RECORD_LIST, "sa\"les", null);
    // Reads a path relative to the working directory, so the test must run from the project root.
    List<String> lines = Files.readAllLines(Paths.get("logs/sites_usage.csv"));
    // The header row has five quoted columns in a fixed order.
    assertEquals("\"Timestamp\",\"User\",\"Action\",\"Site\",\"Page\"", lines.get(0));
    // Checks the last line, not the second, so any rows before it don't matter. The expected row
    // has a nonempty timestamp, the action's display text, the embedded quote doubled as in CSV,
    // and a null page written as an empty quoted field.
    assertTrue(lines.get(lines.size() - 1),
        lines.get(lines.size() - 1).matches("\"[^\"]+\",\"user-uuid\",\"View Site Record List\",\"sa\"\"les\",\"\""));
  }

  @Test
  public void pageStubCandidateIsUniqueWhenUnused() {
    String[] existing = {"home", "tasks"};
    // The array is changed after get, and "home" still counts as used, so the function must hold
    // the stubs as they were at get time.
    SitePageUniqueUrlFunction unique = SitePageUniqueUrlFunction.get(existing);
    existing[0] = "other";
    assertFalse(unique.apply("home"));
    // An empty candidate is never unique.
    assertFalse(unique.apply(""));
    // "Home" counts as unique next to "home", so the comparison is case-sensitive.
    assertTrue(unique.apply("Home"));
  }

  @Test
  public void descriptorsAreEquivalentWhenAllButIdAndAuditMatch() {
    // Two sites built alike, then given different ids, so only the id differs.
    SiteTemplate a = site("s", null);
    SiteTemplate b = site("s", null);
    a.setId(1L);
    b.setId(2L);
    // Equal hashes must go with equivalence, or hash-based collections would split the pair.
    assertTrue(SiteDescriptor.EQUIVALENCE.equivalent(a, b));
    assertEquals(SiteDescriptor.EQUIVALENCE.hash(a), SiteDescriptor.EQUIVALENCE.hash(b));
    // A logo href difference breaks branding equivalence but leaves branding-color equivalence
    // intact.
    b.setLogoHref("/logo.png");
    assertFalse(SiteDescriptor.doEquivalentBranding(a, b));
    assertTrue(SiteDescriptor.doEquivalentBrandingColors(a, b));
    b.setLogoHref(null);
    // Resets the logo and then changes only an expression color, which must break full
    // equivalence.
    b.setSelectedTabBackgroundColorExpr("'#ffffff'");
    assertFalse(SiteDescriptor.EQUIVALENCE.equivalent(a, b));
  }

  @Test
  public void titleEvaluationMessageIsTheRootCauseMessage() {
    // The exception's own code and arguments must not show: its message is expected to be the
    // cause's US message.
    SitePageTitleEvaluationException e = new SitePageTitleEvaluationException(ErrorCode.SITE_INVALID_URL_STUB, "x", 255);
    ObjectNotFoundException cause = new ObjectNotFoundException(5L, ErrorCode.SITE_NOT_FOUND_INSUFFICIENT_PRIVILEGES, 5L);
    e.initCause(cause);
    assertEquals(cause.getLocalizedMessage(Locale.US), e.getMessage());
    // toString must equal the message alone, with no class name in front.
    assertEquals(e.getMessage(), e.toString());
  }

  @SiteDataType
  private static class Designed {
  }

  private static class DesignedChild extends Designed {
  }

  @Test
  public void siteDataTypeCarriesItsTypeBindingAtRunTime() {
    assertTrue(DesignedChild.class.isAnnotationPresent(SiteDataType.class));
    // Type has RUNTIME retention, so its binding on SiteDataType can be read by reflection.
    Type type = SiteDataType.class.getAnnotation(Type.class);
    assertEquals("SiteDesignObject", type.name());
  }
}
