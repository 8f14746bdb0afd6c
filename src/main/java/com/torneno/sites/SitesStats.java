/*
 * Immutable holder for seven counts of sites and their pages, filled once through the constructor
 * and read back through getters. The page counts cover all pages plus pages split by content kind,
 * title type and visibility expression, and toString prints every count on one line.
 */
package com.torneno.sites;

public class SitesStats {
  private final long numberOfSites;
  private final long numberOfSitePages;
  private final long numberOfTaskReportPages;
  private final long numberOfActionPages;
  private final long numberOfRecordListPages;
  private final long numberOfTitleExpressionPages;
  private final long numberOfVisibilityExpressionPages;

  /**
   * The second argument is stored as numberOfSitePages, so callers must pass the seven counts in
   * the order of the parameters; the types cannot catch a swap because every count is a long.
   */
  public SitesStats(long numberOfSites, long numberOfPages, long numberOfTaskReportPages,
      long numberOfActionPages, long numberOfRecordListPages, 
      long numberOfTitleExpressionPages, long numberOfVisibilityExpressionPages) {
    this.numberOfSites = numberOfSites;
    this.numberOfSitePages = numberOfPages;
    this.numberOfTaskReportPages = numberOfTaskReportPages;
    this.numberOfActionPages = numberOfActionPages;
    this.numberOfRecordListPages = numberOfRecordListPages;
    this.numberOfTitleExpressionPages = numberOfTitleExpressionPages;
    this.numberOfVisibilityExpressionPages = numberOfVisibilityExpressionPages; 
  }

  public long getNumberOfSites() {
    return numberOfSites;
  }

  public long getNumberOfSitePages() {
    return numberOfSitePages;
  }

  public long getNumberOfTaskReportPages() {
    return numberOfTaskReportPages;
  }

  public long getNumberOfActionPages() {
    return numberOfActionPages;
  }

  public long getNumberOfRecordListPages() {
    return numberOfRecordListPages;
  }

  public long getNumberOfTitleExpressionPages() {
    return numberOfTitleExpressionPages;
  }

  public long getNumberOfVisibilityExpressionPages() {
    return numberOfVisibilityExpressionPages;
  }

  @Override
  public String toString() {
    // The label printed is SitesStatistics rather than the class name, so anything that searches
    // logs for this string depends on that exact text.
    return "SitesStatistics [numberOfSites=" + numberOfSites + ", numberOfSitePages=" + numberOfSitePages + ", numberOfTaskReportPages=" + numberOfTaskReportPages + ", numberOfActionPages=" + numberOfActionPages + ", numberOfRecordListPages="
        + numberOfRecordListPages + ", numberOfTitleExpressionPages=" + numberOfTitleExpressionPages + ", numberOfVisibilityExpressionPages=" + numberOfVisibilityExpressionPages + "]";
  }
}
