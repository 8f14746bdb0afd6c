package com.torneno.common.persistence;

import com.torneno.security.acl.RoleMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores items that carry a role map.
 */
public interface GenericDaoWithRoleMap<T, I> {
  T get(I id);

  I create(T item);

  void update(T item);

  void delete(I id);

  long count();

  Map<I, String> getUuidsFromIds(I... ids);

  Map<String, I> getIdsFromUuids(String... uuids);

  /** The items with the given ids, their role maps loaded. */
  List<T> getWithContext(Set<I> ids);

  /** Every item, its role map loaded. */
  List<T> getAllWithContext();

  RoleMap getRoleMap(I id);

  void setRoleMap(I id, RoleMap roleMap);
}
