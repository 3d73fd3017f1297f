/*
 * Durations in milliseconds, computed in long; DECADE is ten days, MONTH thirty days and YEAR 365
 * days.
 */
package ru.brirerex.common.util;

public interface TimeInMillis {
  long SECOND = 1000L;
  long MINUTE = 60 * SECOND;
  long HOUR = 60 * MINUTE;
  long DAY = 24 * HOUR;
  long WEEK = 7 * DAY;
  long DECADE = 10 * DAY;
  long MONTH = 30 * DAY;
  long SEASON = 3 * MONTH;
  long YEAR = 365 * DAY;
}
