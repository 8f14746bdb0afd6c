package com.torneno.suiteapi.common.paging;

/**
 * Which rows of a result to return: the index of the first, and how many.
 */
public class PagingInfo {
  private final int startIndex;
  private final int batchSize;

  public PagingInfo(int startIndex, int batchSize) {
    this.startIndex = startIndex;
    this.batchSize = batchSize;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public int getBatchSize() {
    return batchSize;
  }
}
