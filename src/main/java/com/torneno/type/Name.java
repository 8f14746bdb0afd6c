/*
 * Accessor for an object's name as a string.
 */
package com.torneno.type;

public interface Name {
  String getName();
}
