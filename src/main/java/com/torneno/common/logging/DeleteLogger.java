/*
 * Writes one info line for each deleted object, e.g. "Deleted SITE [id=5, name=Sales] by jane".
 */
package com.torneno.common.logging;

import com.torneno.core.expr.portable.Type;

import org.apache.log4j.Logger;

/**
 * Logs each deleted object.
 */
public final class DeleteLogger {
  private static final Logger LOG = Logger.getLogger(DeleteLogger.class);

  private DeleteLogger() {
  }

  public static void logInfo(Object id, Type type, String name, String username) {
    LOG.info("Deleted " + type + " [id=" + id + ", name=" + name + "] by " + username);
  }
}
