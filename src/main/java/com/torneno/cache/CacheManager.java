/*
 * Holds one process-wide instance, created when the class loads, which owns the single
 * CacheFactory that callers reach through getInstance.
 */
package com.torneno.cache;

public final class CacheManager {
  private static final CacheManager INSTANCE = new CacheManager();
  private final CacheFactory cacheFactory = new CacheFactory();

  private CacheManager() {
  }

  public static CacheManager getInstance() {
    return INSTANCE;
  }

  public CacheFactory getCacheFactory() {
    return cacheFactory;
  }
}
