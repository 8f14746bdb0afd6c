/*
 * Adds writes to the read service. create returns the new id, while update, delete and setRoleMap
 * may be refused for an insufficient role. deleteAllNonSystem declares no exceptions.
 */
package com.torneno.common.service;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.RoleMap;

public interface EntityService<T, I> extends EntityReadService<T, I> {
  I create(T item);

  T update(T item) throws InsufficientPrivilegesException;

  void delete(I id) throws InsufficientPrivilegesException, ObjectNotFoundException;

  void deleteAllNonSystem();

  void setRoleMap(I id, RoleMap roleMap) throws ObjectNotFoundException, InsufficientPrivilegesException;
}
