package com.torneno.suiteapi.content;

public final class ContentConstants {
  /** Asks for the newest version of a document. */
  public static final Integer VERSION_CURRENT = -1;

  private ContentConstants() {
  }
}
