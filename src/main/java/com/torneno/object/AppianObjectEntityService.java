package com.torneno.object;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.List;
import java.util.Set;

public interface AppianObjectEntityService {
  /**
   * The named properties of the objects with the given ids, a page of rows at a time.
   */
  PropertiesSubset getColumnsById(Set<Long> ids, PagingInfo pagingInfo, List<String> propertyNames);
}
