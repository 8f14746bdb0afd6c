/*
 * Each call returns a new, empty Cache of its own.
 */
package com.torneno.cache;

/**
 * Creates caches.
 */
public class CacheFactory {
  public Cache createCache(String name) {
    return new Cache();
  }
}
