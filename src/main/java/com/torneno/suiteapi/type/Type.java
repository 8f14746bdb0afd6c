package com.torneno.suiteapi.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds an annotated element to a named type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Type {
  String namespace();

  String name();
}
