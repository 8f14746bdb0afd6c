package com.torneno.core.expr.portable;

/**
 * The kinds of object that logs name.
 */
public enum Type {
  SITE
}
