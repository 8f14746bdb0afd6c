package com.appian.uri;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A URI with {name} placeholders.
 */
public class UriTemplate {
  private final String template;

  public UriTemplate(String template) {
    this.template = template;
  }

  /**
   * Replaces each {name} with its value, URL-encoded.
   */
  public String expand(Map<String, ?> values) {
    String uri = template;
    for (Map.Entry<String, ?> value : values.entrySet()) {
      uri = uri.replace("{" + value.getKey() + "}",
          URLEncoder.encode(String.valueOf(value.getValue()), StandardCharsets.UTF_8));
    }
    return uri;
  }
}
