package ru.brirerex.common.util;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class Calendars {

    /**
     * A calendar of the default zone and locale set to the date. Null in gives null out.
     */
    @Nullable public static Calendar getCalendar(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
