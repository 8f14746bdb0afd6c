package com.torneno.common.logging;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Writes each event, a list of column values, as one line of quoted CSV, with an optional header
 * row of column names.
 */
public class CsvLayout extends Layout {
  private final List<String> columns;
  private final boolean header;

  public CsvLayout(List<String> columns, boolean header) {
    this.columns = columns;
    this.header = header;
  }

  @Override
  public String format(LoggingEvent event) {
    Object message = event.getMessage();
    return toCsvLine(message instanceof Collection ? (Collection<?>) message : Collections.singletonList(message));
  }

  @Override
  public String getHeader() {
    return header ? toCsvLine(columns) : null;
  }

  private static String toCsvLine(Collection<?> values) {
    StringBuilder line = new StringBuilder();
    for (Object value : values) {
      if (line.length() > 0) {
        line.append(',');
      }
      line.append('"').append(value == null ? "" : value.toString().replace("\"", "\"\"")).append('"');
    }
    return line.append(LINE_SEP).toString();
  }

  @Override
  public boolean ignoresThrowable() {
    return true;
  }

  @Override
  public void activateOptions() {
    // The columns are set in the constructor; there are no options to activate.
  }
}
