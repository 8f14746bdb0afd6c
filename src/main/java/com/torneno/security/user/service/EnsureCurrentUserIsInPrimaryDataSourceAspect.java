package com.torneno.security.user.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the marker for service methods that need the current user in the primary data source.
 */
public final class EnsureCurrentUserIsInPrimaryDataSourceAspect {
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface RequiresCurrentUserInPrimaryDataSource {
  }

  private EnsureCurrentUserIsInPrimaryDataSourceAspect() {
  }
}
