/*
 * Generic accessor for an id of any type; GroupRef uses it with Long.
 */
package com.torneno.type;

public interface Id<T> {
  T getId();
}
