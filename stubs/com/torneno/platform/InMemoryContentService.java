/*
 * Stand-in for the platform's document store: documents held in memory by uuid, each stored again
 * as a new version.
 */
package com.torneno.platform;

import com.torneno.content.ExtendedContentService;
import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class InMemoryContentService implements ExtendedContentService {
  private final Map<String, Content> documents = new ConcurrentHashMap<>();
  private final AtomicLong nextId = new AtomicLong(1);

  /** Stores a document under the uuid, as its first version or the one after the last. */
  public Content store(String uuid) {
    return documents.compute(uuid, (key, last) -> new Content(
        last == null ? nextId.getAndIncrement() : last.getId(), last == null ? 1 : last.getVersionId() + 1));
  }

  @Override
  public Content getVersion(String uuid, Integer version) throws InvalidContentException, InvalidVersionException {
    Content document = documents.get(uuid);
    if (document == null) {
      throw new InvalidContentException("No document has the uuid " + uuid);
    }
    if (!version.equals(ContentConstants.VERSION_CURRENT) && !version.equals(document.getVersionId())) {
      throw new InvalidVersionException("Document " + uuid + " has no version " + version);
    }
    return document;
  }
}
