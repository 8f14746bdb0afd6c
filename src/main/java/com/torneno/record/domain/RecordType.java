/*
 * Holds the qualified XML name of record types and has no instances.
 */
package com.torneno.record.domain;

import javax.xml.namespace.QName;

public final class RecordType {
  public static final QName QNAME = new QName("urn:platform:types", "RecordType");

  private RecordType() {
  }
}
