/*
 * Static date helpers built on java.util.Calendar: building dates from optional fields, truncating
 * to midnight, checking days relative to now, measuring intervals and formatting them. Most
 * methods get a Calendar from Calendars.getCalendar, change its fields and turn it back into a
 * Date through getDate(Calendar). Months follow Calendar's zero-based numbering throughout.
 */
package ru.brirerex.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Dates {

    public static final int SECS_IN_MIN = 60;
    public static final int SECS_IN_HOUR = SECS_IN_MIN * 60;
    public static final int SECS_IN_DAY = SECS_IN_HOUR * 24;

    public static final DateFormat EVENT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat EVENT_DATE_WITH_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat EVENT_DATE_WITH_TIME_FORMAT_URL = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static final int MILLIS_IN_SEC = 1000;
    public static final int MILLIS_IN_MIN = 60 * MILLIS_IN_SEC;
    public static final int MILLIS_IN_HOUR = 60 * MILLIS_IN_MIN;

    // Получить сегодняшнюю дату
    @NotNull public static Date  now() {
        return new Date();
    }

    public static @NotNull Date today() {
        return getDateWithDayPrecision(now());
    }

    public static @NotNull Date getDate(Integer day, Integer month, Integer year, Integer hour, Integer minute) {
        Calendar calendar = Calendar.getInstance();
        // The current year must be read before clear(), which wipes every field. After clear(),
        // unset fields default to January 1, 00:00:00.000, so getDate(5, 0, 2020) is 5 January
        // 2020 at midnight.
        if (year == null) {
            year = calendar.get(Calendar.YEAR);
        }
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        if (month != null) {
            calendar.set(Calendar.MONTH, month);
        }
        if (day != null) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        if (hour != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (minute != null) {
            calendar.set(Calendar.MINUTE, minute);
        }
        return getDate(calendar);
    }

    public static @NotNull Date getDate(Integer day, Integer month, Integer year) {
        return getDate(day, month, year, null, null);
    }

    public static @NotNull Date getDate(Integer dayOfYear, Integer year) {
        Calendar calendar = Calendar.getInstance();
        if (year == null) {
            year = calendar.get(Calendar.YEAR);
        }
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        if (dayOfYear != null) {
            // Days past the year's length roll over on a lenient calendar, so dayOfYear 32 becomes
            // 1 February.
            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        }
        return getDate(calendar);
    }

    public static @NotNull Date getDate(@NotNull Calendar calendar) {
        return calendar.getTime();
    }

    // изменит теукщее время в пределах даты на 00:00:00:00
    public static @NotNull Date getDateWithDayPrecision(@NotNull Date date) {
        // Zeroing these four fields gives the start of the day in the calendar's time zone, which
        // is what lets the isToday family compare days with equals.
        Calendar calendar = Calendars.getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return getDate(calendar);
    }

    public static long getInterval(@NotNull Date from, @NotNull Date to) {
        // The result is in milliseconds and is negative when to precedes from.
        return to.getTime() - from.getTime();
    }

    public static int getIntervalInMonths(@NotNull Date from, @NotNull Date to) {
        int fromMonth = Calendars.getCalendar(from).get(Calendar.MONTH);
        int toMonth = Calendars.getCalendar(to).get(Calendar.MONTH);

        // Only year and month count, not days. From November 2019 to February 2020 gives 12 * 1 +
        // (1 - 10) = 3, and from 31 January to 1 February gives 1.
        int interval = 12 * (Calendars.getCalendar(to).get(Calendar.YEAR) -
                Calendars.getCalendar(from).get(Calendar.YEAR));

        interval += toMonth - fromMonth;

        return interval;
    }

    /**
     * 
     * Checks intercepting intervals [startFirst, endFirst] and [startSecond, endSecond]
     */
    public static boolean intercepts(Date startFirst, Date endFirst, Date startSecond, Date endSecond) {
        if (startFirst == null || endFirst == null || startSecond == null || endSecond == null) {
            return false;
        }

        // The intervals fail to meet only when the first lies wholly before the second's start or
        // wholly after its end. The comparisons are strict, so touching endpoints count as
        // meeting.
        return !(startFirst.before(startSecond) && endFirst.before(startSecond)
                || startFirst.after(endSecond) && endFirst.after(endSecond));
    }

    public static int getMinute(@NotNull Date date) {
        return Calendars.getCalendar(date).get(Calendar.MINUTE);
    }

    public static int getHour(@NotNull Date date) {
        return Calendars.getCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getDay(@NotNull Date date) {
        return Calendars.getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(@NotNull Date date) {
        return Calendars.getCalendar(date).get(Calendar.MONTH);
    }

    public static int getYear(@NotNull Date date) {
        return Calendars.getCalendar(date).get(Calendar.YEAR);
    }

    public static Integer getTotalSeconds(String timestamp) {
        // find() searches anywhere in the text. The first pair of digits is minutes and the second
        // is seconds, with an optional colon: "12:34" and "1234" both give 754, and a lone "34"
        // gives 34.
        Matcher matcher = Pattern.compile("(\\d\\d)?:?(\\d\\d)").matcher(timestamp);
        if (matcher.find()) {
            int seconds = 0;
            if (matcher.group(1) != null) {
                seconds += SECS_IN_MIN * new Integer(matcher.group(1));
            }
            if (matcher.group(2) != null) {
                seconds += new Integer(matcher.group(2));
            }
            return seconds;
        }
        return null;
    }

    public static int getTotalSeconds(Date date) {
        if (date == null) {
            return 0;
        } else {
            // Gives seconds since the epoch, with the fraction dropped by integer division.
            return (int) (date.getTime() / MILLIS_IN_SEC);
        }
    }


    public static boolean isToday(Date day) {
        return getDateWithDayPrecision(day).equals(getDateWithDayPrecision(now()));
    }

    public static boolean isTomorrow(Date day) {
        Calendar tomorrow = Calendars.getCalendar(now());
        // Both the shifted day and the argument are truncated to midnight before comparing, so any
        // time on the target day matches.
        tomorrow.add(Calendar.DATE, 1);
        return getDateWithDayPrecision(tomorrow.getTime()).equals(getDateWithDayPrecision(day));
    }

    public static boolean isTheDayAfterTomorrow(Date day) {
        Calendar theDayAfterTomorrow = Calendars.getCalendar(now());
        theDayAfterTomorrow.add(Calendar.DATE, 2);
        return getDateWithDayPrecision(theDayAfterTomorrow.getTime()).equals(getDateWithDayPrecision(day));
    }

    public static boolean isYesterday(Date day) {
        Calendar yesterday = Calendars.getCalendar(now());
        yesterday.add(Calendar.DATE, -1);
        return getDateWithDayPrecision(yesterday.getTime()).equals(getDateWithDayPrecision(day));
    }


    public static Date getShiftedDate(Date date, int calendarField, int shiftSize) {
        Calendar calendar = Calendars.getCalendar(date);
        // Sets the field to its current value plus the shift instead of calling add. Values
        // outside the field's range are resolved by the calendar's leniency; for example, MONTH 11
        // + 1 becomes January of the next year on a lenient calendar.
        calendar.set(calendarField, calendar.get(calendarField) + shiftSize);

        return getDate(calendar);
    }


    // Берет текущую дату и переносит на 00:00 следующей недели
    public static Date getNextRusWeekDate() {
        Calendar calendar = Calendars.getCalendar(now());
        // The first day of the week must be set before DAY_OF_WEEK so that Monday of the current
        // Monday-first week is chosen. On a Sunday that Monday is six days back, so the added week
        // lands on the next day.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        return getDate(calendar);
    }

    public static String formattedInterval(long milInterval) {
        // Hours are not folded into days. Example: 3723004 gives "1h 2min 3sec 4ms". A negative
        // input gives negative parts, e.g. -1500 gives "0h 0min -1sec -500ms".
        long hour = milInterval / MILLIS_IN_HOUR;
        long min = (milInterval - hour * MILLIS_IN_HOUR) / MILLIS_IN_MIN ;
        long sec = (milInterval - hour * MILLIS_IN_HOUR - min * MILLIS_IN_MIN) / MILLIS_IN_SEC ;
        long mill = milInterval - hour * MILLIS_IN_HOUR - min * MILLIS_IN_MIN - sec * MILLIS_IN_SEC;
        return "" + hour + "h " + min + "min " + sec + "sec " + mill + "ms";
    }
}
