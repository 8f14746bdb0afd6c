/*
 * Reads one item by id; it declares exceptions for an insufficient role or a missing item.
 */
package com.torneno.common.service;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;

public interface EntityReadService<T, I> {
  T get(I id) throws InsufficientPrivilegesException, ObjectNotFoundException;
}
