/*
 * Generic accessor for a uuid of any type; SiteRef combines it with Id.
 */
package com.torneno.type;

public interface Uuid<T> {
  T getUuid();
}
