package com.torneno.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the named caches; a name asked for again gives the same cache.
 */
public class CacheFactory {
  private final Map<String, Cache> caches = new ConcurrentHashMap<>();

  public Cache createCache(String name) {
    return caches.computeIfAbsent(name, n -> new Cache());
  }
}
