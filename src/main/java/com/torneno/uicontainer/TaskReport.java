/*
 * Holds the qualified XML name of the task report type.
 */
package com.torneno.uicontainer;

import javax.xml.namespace.QName;

public final class TaskReport {
  public static final QName QNAME = new QName("urn:platform:types", "TaskReport");

  private TaskReport() {
  }
}
