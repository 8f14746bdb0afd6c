/*
 * Serves a URI template for each context name from one eagerly built, fixed map. Only the
 * collaboration document context is present, and its template is "/doc/{opaqueContentId}". The
 * service tests expect logo and favicon document hrefs to start with "/doc/".
 */
package com.torneno.uritemplates;

import com.appian.uri.UriTemplate;
import com.appian.uri.UriTemplateProvider;
import com.torneno.tempo.common.TempoUris;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * The URI template of each context.
 */
public final class UriTemplateMappings implements UriTemplateProvider {
  /**
   * Built when the class loads. The private constructor keeps this the only instance.
   */
  private static final UriTemplateMappings INSTANCE = new UriTemplateMappings();
  /**
   * ImmutableMap.get returns null for an absent key, so getUriTemplate gives null for any other
   * context.
   */
  private final Map<String, UriTemplate> templates = ImmutableMap.of(
      TempoUris.TemplateContexts.COLLABORATION_DOCUMENT,
      new UriTemplate("/doc/{" + TempoUris.Key.OPAQUE_CONTENT_ID.getKey() + "}"));

  private UriTemplateMappings() {
  }

  public static UriTemplateMappings get() {
    return INSTANCE;
  }

  /**
   * The mappings object serves as its own provider.
   */
  public UriTemplateProvider getUriTemplateProvider() {
    return this;
  }

  @Override
  public UriTemplate getUriTemplate(String context) {
    return templates.get(context);
  }
}
