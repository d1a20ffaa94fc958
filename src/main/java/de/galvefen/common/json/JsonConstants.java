/*
 * Holds a date-only year-month-day pattern and one Joda formatter built from it, so callers can
 * share the formatter.
 */
package de.galvefen.common.json;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JsonConstants {
  public static final String JSON_DATE_FORMAT = "yyyy-MM-dd";
  public static final DateTimeFormatter JSON_DATE_FORMATTER = DateTimeFormat.forPattern(JSON_DATE_FORMAT);
}
