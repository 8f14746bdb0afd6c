package com.torneno.tempo.common;

/**
 * The URI template contexts and the keys of their placeholders.
 */
public final class TempoUris {
  public static final class TemplateContexts {
    public static final String COLLABORATION_DOCUMENT = "collaboration-document";

    private TemplateContexts() {
    }
  }

  public enum Key {
    OPAQUE_CONTENT_ID("opaqueContentId");

    private final String key;

    Key(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  private TempoUris() {
  }
}
