/*
 * Immutable pair of a document id and a version number; the constructor checks neither value, so
 * either may be null.
 */
package com.torneno.suiteapi.content;

/**
 * A version of a stored document.
 */
public class Content {
  private final Long id;
  private final Integer versionId;

  public Content(Long id, Integer versionId) {
    this.id = id;
    this.versionId = versionId;
  }

  public Long getId() {
    return id;
  }

  public Integer getVersionId() {
    return versionId;
  }
}
