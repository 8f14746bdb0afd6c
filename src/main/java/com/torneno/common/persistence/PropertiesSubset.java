package com.torneno.common.persistence;

import java.util.List;
import java.util.Map;

/**
 * A page of rows, each a map of property name to value, and the count of rows in all pages.
 */
public class PropertiesSubset {
  private final List<Map<String, Object>> rows;
  private final int totalCount;

  public PropertiesSubset(List<Map<String, Object>> rows, int totalCount) {
    this.rows = rows;
    this.totalCount = totalCount;
  }

  public List<Map<String, Object>> getRows() {
    return rows;
  }

  public int getTotalCount() {
    return totalCount;
  }
}
