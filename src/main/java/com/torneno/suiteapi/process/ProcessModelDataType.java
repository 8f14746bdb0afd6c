/*
 * Holds the qualified XML name of the process model data type.
 */
package com.torneno.suiteapi.process;

import javax.xml.namespace.QName;

public final class ProcessModelDataType {
  public static final QName QNAME = new QName("urn:platform:types", "ProcessModelDataType");

  private ProcessModelDataType() {
  }
}
