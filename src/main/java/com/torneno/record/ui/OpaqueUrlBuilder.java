package com.torneno.record.ui;

/**
 * Builds the opaque ids that URLs carry in place of internal ids.
 */
public interface OpaqueUrlBuilder {
  String makeContentIdOpaque(Long contentId, Integer versionId);
}
