package com.appian.uri;

/**
 * Gives the URI template of a context.
 */
public interface UriTemplateProvider {
  UriTemplate getUriTemplate(String context);
}
