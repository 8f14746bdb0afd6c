/*
 * Fetches one version of a stored document by its uuid, declaring exceptions for invalid content
 * or an invalid version.
 */
package com.torneno.content;

import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;

/**
 * The document store.
 */
public interface ExtendedContentService {
  Content getVersion(String uuid, Integer version) throws InvalidContentException, InvalidVersionException;
}
