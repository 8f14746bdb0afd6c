/*
 * Static facade that writes site usage audit records to a named log4j logger. Each call to
 * logUsage goes through a SitesUsageLogHelper bound to that logger. The CSV header comes from the
 * Column enum: a static initializer copies each column label, in declaration order, into
 * COLUMN_NAMES, and the Layout subclass hands that list to CsvLayout.
 */
package com.torneno.sites;

import com.torneno.common.logging.CsvLayout;
import com.torneno.common.logging.LoggeableAction;
import com.torneno.common.logging.SitesUsageLogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SitesUsageAuditLogger {
  public static final Logger LOG = Logger.getLogger("com.appian.audit.sites_usage");
  private static final SitesUsageLogHelper helper = new SitesUsageLogHelper(LOG);
  /**
   * Filled by the static block below before class initialization ends, so any Layout built
   * afterwards sees all five labels in enum order: Timestamp, User, Action, Site, Page.
   */
  private static final List<String> COLUMN_NAMES = new ArrayList<String>();

  static {
    // Column.values() returns the constants in declaration order, which fixes the left-to-right
    // order of the CSV header.
    for (Column column : Column.values()) {
      COLUMN_NAMES.add(column.toString());
    }
  }

  /**
   * Each constant's toString returns its human-readable message instead of the constant name, so
   * that text is what LoggeableAction consumers see.
   */
  public static enum Action implements LoggeableAction {
    VIEW_TASK_REPORT("View Site Task Report"), VIEW_PROCESS_TASK_FORM("View Process Task Form"), SUBMIT_PROCESS_TASK_FORM("Submit Process Task Form"), VIEW_PROCESS_START_FORM(
        "View Site Action Start Form"), SUBMIT_PROCESS_START_FORM("Submit Site Action Start Form"), VIEW_RECORD_LIST("View Site Record List"), VIEW_RECORD_VIEW("View Site Record View"), VIEW_RELATED_ACTIONS_LIST("View Site Related Actions List"), SITE_RECORD_LIST_SEARCH(
        "Site Record List Search");

    private String message;

    Action(String message) {
      this.message = message;
    }

    public String toString() {
      return message;
    }
  }

  /**
   * The labels returned by toString become the header names, so renaming a label changes the CSV
   * header.
   */
  public static enum Column {
    TIMESTAMP("Timestamp"), USER_UUID("User"), ACTION("Action"), SITE_URLSTUB("Site"), PAGE_URLSTUB("Page");
    private String label;

    Column(String label) {
      this.label = label;
    }

    public String toString() {
      return label;
    }
  }

  public static class Layout extends CsvLayout {
    public Layout() {
      super(COLUMN_NAMES, true);
    }
  }

  /**
   * Forwards the action and both URL stubs unchanged to the shared helper, which writes them to
   * LOG.
   */
  public static void logUsage(LoggeableAction action, String siteUrlStub, String pageUrlStub) {
    helper.logUsage(action, siteUrlStub, pageUrlStub);
  }
}
