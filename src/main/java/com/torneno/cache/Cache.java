package com.torneno.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory cache of values by key.
 */
public class Cache {
  private final Map<Object, Object> entries = new ConcurrentHashMap<>();

  /**
   * A null key is a miss.
   */
  public Object get(Object key) {
    return key == null ? null : entries.get(key);
  }

  public void put(Object key, Object value) {
    entries.put(key, value);
  }

  public void remove(Object key) {
    entries.remove(key);
  }

  public void clear() {
    entries.clear();
  }
}
