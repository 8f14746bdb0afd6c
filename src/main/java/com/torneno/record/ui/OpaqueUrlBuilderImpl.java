package com.torneno.record.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a document id and version as URL-safe Base64.
 */
public class OpaqueUrlBuilderImpl implements OpaqueUrlBuilder {
  @Override
  public String makeContentIdOpaque(Long contentId, Integer versionId) {
    String plain = contentId.longValue() + "_" + versionId.intValue();
    return Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
  }
}
