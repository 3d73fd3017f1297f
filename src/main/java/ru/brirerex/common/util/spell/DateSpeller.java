/*
 * Turns dates, calendars and second counts into Russian text: month names in three grammatical
 * cases, weekdays, seasons, day-month-year phrases, time ranges and relative phrases such as
 * "минуту назад". Most methods take a Date, convert it with Calendars.getCalendar, read a field
 * and use it as an index into the static name arrays. Most return an empty string on null input,
 * and the Integer getters return null. Larger phrases are built from smaller ones: getDayMonthYear
 * feeds the period, time and weekday variants, so a change to a base formatter shows up in every
 * phrase built on it.
 */
package ru.brirerex.common.util.spell;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import ru.brirerex.common.util.Calendars;
import ru.brirerex.common.util.Dates;
import ru.brirerex.common.util.Numbers;
import ru.brirerex.common.util.Strings;

public class DateSpeller {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1, so Sunday must stay
     * first and Saturday last.
     */
    public static String[] DAYS_OF_WEEK = new String[] { "Воскресенье", "Понедельник", "Вторник", "Среда", "Четверг",
            "Пятница", "Суббота" };
    /**
     * Nominative names, indexed by the zero-based Calendar.MONTH value: 0 is January and 11 is
     * December.
     */
    public static String[] MONTHS = new String[] { "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль",
            "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь" };
    /**
     * Genitive forms in the same order. Phrases like "5 марта" use them after a day number.
     */
    public static String[] MONTHS_GENETIVE = new String[] { "Января", "Февраля", "Марта", "Апреля", "Мая", "Июня",
            "Июля", "Августа", "Сентября", "Октября", "Ноября", "Декабря" };
    /**
     * Locative forms in the same order, read by getMonthLocative and by the LOCATIVE branch of
     * getMonth.
     */
    public static String[] MONTHS_LOCATIVE = new String[] { "Январе", "Феврале", "Марте", "Апреле", "Мае", "Июне",
            "Июле", "Августе", "Сентябре", "Октябре", "Ноябре", "Декабре" };
    /**
     * Order matters: getSeason computes indexes 1 to 3 for spring, summer and autumn and uses
     * index 0 for winter.
     */
    public static String[] SEASONS = new String[] { "Зима", "Весна", "Лето", "Осень" };

    public static String getSeason(Date date) {
        return getSeason(Calendars.getCalendar(date));
    }

    public static String getSeason(Calendar c) {
        int v = c.get(Calendar.MONTH);
        // Months 2 to 10 (March to November) are grouped in threes. For May (4): (4-2)/3 = 0, plus
        // 1 gives index 1, spring. For October (9): 7/3 = 2, plus 1 gives index 3, autumn.
        if (v > 1 && v != 11) {
            // март-май -> весна, июнь-август -> лето, сентябрь-ноябрь -> осень
            return SEASONS[((v - 2) / 3) + 1];
        } else {
            // Reached for January (0), February (1) and December (11), which all map to winter.
            return SEASONS[0];
        }
    }

    public static Integer getMonthNumber(Date c) {
        // Zero-based, so March yields 2. getDayMonthYearNumerical adds 1 before printing it.
        return (c == null) ? null : Calendars.getCalendar(c).get(Calendar.MONTH);
    }

    public static String getMonth(Date c) {
        return getMonth(Calendars.getCalendar(c));
    }

    public static String getMonth(Calendar c) {
        if (c == null) {
            return "";
        }
        return getMonth(c.get(Calendar.MONTH));
    }

    public static String getMonth(int month) {
        // No range check: a value outside 0..11 throws ArrayIndexOutOfBoundsException. The
        // Calendar overloads always pass a valid MONTH field.
        return MONTHS[month];
    }

    public static String getSMonth(Calendar c) {
        if (c == null) {
            return "";
        }
        // toLowerCase() uses the default locale. The "S" getters return the mid-sentence form,
        // e.g. "март" instead of "Март".
        return getMonth(c).toLowerCase();
    }

    public static String getSMonth(Date d) {
        if (d == null) {
            return "";
        }
        return getMonth(d).toLowerCase();
    }

    public static String getMonthGenetive(Date date) {
        return getMonthGenetive(Calendars.getCalendar(date));
    }

    public static String getMonthGenetive(Calendar c) {
        if (c == null) {
            return "";
        }
        return getMonthGenetive(c.get(Calendar.MONTH));
    }

    public static String getMonthGenetive(int month) {
        return MONTHS_GENETIVE[month];
    }

    public static String getMonthLocative(Date date) {
        return getMonthLocative(Calendars.getCalendar(date));
    }

    public static String getMonthLocative(Calendar c) {
        if (c == null) {
            return "";
        }
        return getMonthLocative(c.get(Calendar.MONTH));
    }

    public static String getMonthLocative(int month) {
        return MONTHS_LOCATIVE[month];
    }

    /**
     * Lowercase genitive. getDayMonth and the period methods put it after the day number.
     */
    public static String getSMonthth(Calendar c) {
        if (c == null) {
            return "";
        }
        return getMonthGenetive(c).toLowerCase();
    }
    
    public static String getSMonthPrepositional(Calendar c) {
        if (c == null) {
            return "";
        }
        return getMonthLocative(c).toLowerCase();
    }

    public static String getSMonthth(Date d) {
        if (d == null) {
            return "";
        }
        return getMonthGenetive(d).toLowerCase();
    }

    public static String getMonthYear(Date d) {
        if (d == null) {
            return "";
        }
        // Gives the nominative month with the year, e.g. "март" followed by the four-digit year.
        return getSMonth(d) + " " + getYear(d);
    }

    public static Integer getDayNumber(Date date) {
        return (date == null) ? null : Calendars.getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static String getDay(Date date) {
        if (date == null) {
            return "";
        }
        return "" + Calendars.getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static String getDayMonthDayOfWeek(Date date) {
        if (date == null) {
            return "";
        }
        // The weekday goes in parentheses after the day and genitive month, with no year.
        return getDayMonth(date) + " (" + getDayOfWeek(date) + ")";
    }

    public static String getDayOfWeek(Date date) {
        if (date == null) {
            return "";
        }
        // Subtracting 1 maps Calendar's 1..7 day numbers onto the Sunday-first array.
        return DAYS_OF_WEEK[Calendars.getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1].toLowerCase();
    }

    public static String getDayOfWeekOrRelativeDay(Date date) {
        if (date == null) {
            return "";
        }

        // The checks run in this order: today, tomorrow, the day after tomorrow, yesterday. Only a
        // date matching none of them falls back to the lowercase weekday name.
        if (Dates.isToday(date)) {
            return "сегодня";
        } else if (Dates.isTomorrow(date)) {
            return "завтра";
        } else if (Dates.isTheDayAfterTomorrow(date)) {
            return "послезавтра";
        } else if (Dates.isYesterday(date)) {
            return "вчера";
        } else {
            return DAYS_OF_WEEK[Calendars.getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1].toLowerCase();
        }
    }

    public static String getHourMinute(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendars.getCalendar(date);
        // Hour uses HOUR_OF_DAY, so the clock runs 0 to 23 with no AM/PM. Both fields go through
        // Numbers.toString with the same argument 2.
        return MessageFormat.format("{0}:{1}", Numbers.toString(c.get(Calendar.HOUR_OF_DAY), 2),
                Numbers.toString(c.get(Calendar.MINUTE), 2));
    }

    public static String getSmartHourMinuteSecond(long seconds) {
        // The cast binds to seconds before the division, so the count is narrowed to int first. h
        // holds whole hours, m the minutes left after those hours, and s the seconds left after
        // both.
        int h = (int) seconds / Dates.SECS_IN_HOUR;
        int m = (int) (seconds / Dates.SECS_IN_MIN - h * 60);
        long s = seconds - h * Dates.SECS_IN_HOUR - m * Dates.SECS_IN_MIN;
        // Under one minute only seconds are spelled. The three forms go to
        // NumberSpeller.spellWordForNumber with the count.
        if (seconds < Dates.SECS_IN_MIN) {
            return s + " " + NumberSpeller.spellWordForNumber(s, "секунда", "секунды", "секунд");
        } else if (seconds < Dates.SECS_IN_HOUR) {
            // Under an hour, seconds are added only when the total is at most 600 and the leftover
            // is non-zero. Longer spans, or whole minutes, print minutes alone.
            if (seconds <= 600 && s != 0) {
                // MessageFormat formats int arguments with the locale's number format, so the
                // spelled counts follow locale digit rules.
                return MessageFormat.format("{0} {1} {2} {3}", m,
                        NumberSpeller.spellWordForNumber(m, "минута", "минуты", "минут"),
                        s, NumberSpeller.spellWordForNumber(s, "секунда", "секунды", "секунд"));
            } else {
                return MessageFormat.format("{0} {1}", m,
                        NumberSpeller.spellWordForNumber(m, "минута", "минуты", "минут"));
            }
        } else {
            // From one hour up, seconds are always dropped, and minutes appear only when non-zero.
            // A whole number of hours gives just the hour phrase.
            if (m == 0) {
                return MessageFormat.format("{0} {1}", h,
                        NumberSpeller.spellWordForNumber(h, "час", "часа", "часов"));
            } else {
                return MessageFormat.format("{0} {1} {2} {3}", h,
                        NumberSpeller.spellWordForNumber(h, "час", "часа", "часов"), m,
                        NumberSpeller.spellWordForNumber(m, "минута", "минуты", "минут"));
            }
        }
    }

    public static String getDay(Calendar date) {
        if (date == null) {
            return "";
        }
        return "" + date.get(Calendar.DAY_OF_MONTH);
    }

    public static Integer getYearNumber(Date date) {
        return (date == null) ? null : Calendars.getCalendar(date).get(Calendar.YEAR);
    }

    public static String getYear(Date date) {
        return getYear(Calendars.getCalendar(date));
    }

    public static String getYear(Calendar c) {
        if (c == null) {
            return "";
        }
        return "" + c.get(Calendar.YEAR);
    }

    public static String getDayMonth(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        return getDay(dateStart) + " " + getSMonthth(dateStart);
    }

    public static String getDayMonthYear(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        return getDay(dateStart) + " " + getSMonthth(dateStart) + " " + getYear(dateStart);
    }

    public static String getDayMonthYearWithCheckYear(Date dateStart, Date dateForCheck) {
        if (dateStart == null) {
            return "";
        }
        // The year is left out only when dateForCheck is non-null and falls in the same calendar
        // year as dateStart. A null check date always keeps the year.
        return getDay(dateStart) + " " + getSMonthth(dateStart)
                + ((dateForCheck != null && Calendars.getCalendar(dateStart).get(Calendar.YEAR) == Calendars.getCalendar(dateForCheck).get(Calendar.YEAR)) ? ""
                        : " " + getYear(dateStart));
    }

    public static String getDayMonthYearDayOfWeek(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        return getDayMonthYear(dateStart) + " (" + getDayOfWeek(dateStart) + ")";
    }

    public static String getDayMonthYearDayOfWeekOrRelativeDay(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        return getDayMonthYear(dateStart) + " (" + getDayOfWeekOrRelativeDay(dateStart) + ")";
    }

    public static String getDayMonthYearWithCheckYearDayOfWeekOrRelativeDay(Date dateStart, Date dateForCheck) {
        if (dateStart == null) {
            return "";
        }
        return getDayMonthYearWithCheckYear(dateStart, dateForCheck) + " (" + getDayOfWeekOrRelativeDay(dateStart) + ")";
    }

    public static String getDayMonthYearDayOfWeekOrRelativeDayTime(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        // Uses the same "{0} в HH:mm" layout as the other *Time methods, with the relative day or
        // weekday in parentheses before the time.
        return MessageFormat.format("{0} в {1}:{2}", getDayMonthYearDayOfWeekOrRelativeDay(dateStart),
                Numbers.toString(Dates.getHour(dateStart), 2), Numbers.toString(Dates.getMinute(dateStart), 2));
    }

    public static String getDayMonthYearWithCheckYearDayOfWeekOrRelativeDayTime(Date dateStart, Date dateForCheck) {
        if (dateStart == null) {
            return "";
        }
        return MessageFormat.format("{0} в {1}:{2}",
                getDayMonthYearWithCheckYearDayOfWeekOrRelativeDay(dateStart, dateForCheck),
                Numbers.toString(Dates.getHour(dateStart), 2), Numbers.toString(Dates.getMinute(dateStart), 2));
    }

    public static String getDayMonthYearTime(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        return MessageFormat.format("{0} в {1}:{2}", getDayMonthYear(dateStart),
                Numbers.toString(Dates.getHour(dateStart), 2), Numbers.toString(Dates.getMinute(dateStart), 2));
    }

    public static String getDayMonthYearWithCheckYearTime(Date dateStart, Date dateForCheck) {
        if (dateStart == null) {
            return "";
        }
        return MessageFormat.format("{0} в {1}:{2}", getDayMonthYearWithCheckYear(dateStart, dateForCheck),
                Numbers.toString(Dates.getHour(dateStart), 2), Numbers.toString(Dates.getMinute(dateStart), 2));
    }

    public static String getDayMonthYearNumerical(Date dateStart) {
        if (dateStart == null) {
            return "";
        }
        // The month is shifted from zero-based to 1..12. Fields are not padded: day 5 of month
        // index 2 prints as "5.3." followed by the year.
        return getDay(dateStart) + "." + (getMonthNumber(dateStart) + 1) + "." + getYear(dateStart);
    }

    public static String getMonth(Calendar c, Case padeg, boolean toLowerCase) {
        if (c == null) {
            return "";
        }
        String result;
        // A null padeg makes the switch throw NullPointerException. Any Case constant not listed
        // falls to the nominative default.
        switch (padeg) {
        case NOMINATIVE:
            result = MONTHS[c.get(Calendar.MONTH)];
            break;
        case GENETIVE:
            result = MONTHS_GENETIVE[c.get(Calendar.MONTH)];
            break;
        case LOCATIVE:
            result = MONTHS_LOCATIVE[c.get(Calendar.MONTH)];
            break;
        default:
            result = MONTHS[c.get(Calendar.MONTH)];
            break;
        }

        if (toLowerCase) {
            result = result.toLowerCase();
        }
        return result;
    }

    public static String getDayMonthYearDayOfWeekTime(Date begin) {
        if (begin == null) {
            return "";
        }
        return MessageFormat.format("{0} в {1}:{2}", getDayMonthYearDayOfWeek(begin),
                Numbers.toString(Dates.getHour(begin), 2), Numbers.toString(Dates.getMinute(begin), 2));
    }

    public static String getDayMonthYearTimePeriod(Date begin, Date end) {
        if (begin == null && end == null) {
            return "";
        }
        if (begin == null) {
            // With one end missing the range is open. Only "до" plus the end, or "с" plus the
            // start, is printed, each with its time.
            return "до " + getDayMonthYearTime(end);
        }
        if (end == null) {
            return "с " + getDayMonthYearTime(begin);
        }

        // Both dates are non-null here, so the Integer getters return values and equals compares
        // the field numbers. The year is compared first, then the day and month.
        if (getYearNumber(begin).equals(getYearNumber(end))) {
            if (getMonthNumber(begin).equals(getMonthNumber(end)) && getDayNumber(begin).equals(getDayNumber(end))) {
                // Same calendar day: the date is written once, followed by the two times, e.g. "d
                // месяца год с HH:mm до HH:mm".
                return getDayMonthYear(begin) + " с " + getHourMinute(begin) + " до " + getHourMinute(end);
            } else {
                // Same year but a different day: the year appears only after the end date.
                return "с " + getHourMinute(begin) + " " + getDayMonth(begin) + " до " + getHourMinute(end) + " "
                        + getDayMonthYear(end);
            }
        }
        return "с " + getHourMinute(begin) + " " + getDayMonthYear(begin) + " до " + getHourMinute(end) + " "
                + getDayMonthYear(end);
    }

    public static String getDayMonthYearPeriod(Date begin, Date end) {
        if (begin == null && end == null) {
            return "";
        }
        if (begin == null) {
            return "по " + getDayMonthYear(end);
        }
        if (end == null) {
            return "с " + getDayMonthYear(begin);
        }

        // Shared parts are folded step by step. The same day gives a single date, the same month
        // gives "с d по d месяца год", and the same year gives the year once at the end.
        if (getYearNumber(begin).equals(getYearNumber(end))) {
            if (getMonthNumber(begin).equals(getMonthNumber(end))) {
                if (getDayNumber(begin).equals(getDayNumber(end))) {
                    return getDayMonthYear(begin);
                } else {
                    return "с " + getDay(begin) + " по " + getDay(end) + " " + getSMonthth(end) + " " + getYear(end);
                }
            } else {
                return "с " + getDayMonth(begin) + " по " + getDayMonthYear(end);
            }
        }
        // Different years: both dates are written in full.
        return "с " + getDayMonthYear(begin) + " по " + getDayMonthYear(end);
    }

    public static String getDayMonthYearPeriodWithDayOfWeek(Date begin, Date end) {
        if (begin == null && end == null) {
            return "";
        }
        if (begin == null) {
            return "по " + getDayMonthYearDayOfWeek(end);
        }
        if (end == null) {
            return "с " + getDayMonthYearDayOfWeek(begin);
        }

        if (getYearNumber(begin).equals(getYearNumber(end))) {
            if (getMonthNumber(begin).equals(getMonthNumber(end))) {
                if (getDayNumber(begin).equals(getDayNumber(end))) {
                    return getDayMonthYearDayOfWeek(begin);
                } else {
                    // Both weekdays go in one parenthesis joined by a hyphen, after the shared
                    // month and year.
                    return "с " + getDay(begin) + " по " + getDay(end) + " " + getSMonthth(end) + " " + getYear(end)
                            + " (" + getDayOfWeek(begin) + "-" + getDayOfWeek(end) + ")";
                }
            } else {
                // The same year but different months: the start weekday comes without a year, and
                // the end carries the year and its weekday.
                return "с " + getDayMonthDayOfWeek(begin) + " по " + getDayMonthYearDayOfWeek(end);
            }
        }
        return "с " + getDayMonthYearDayOfWeek(begin) + " по " + getDayMonthYearDayOfWeek(end);
    }

    /**
     *
     * @param date дата
     * @return длинное представление даты.
     *      Например: сегодня в 20:45 или 15 апреля 2003 в 20:45
     */
    @NotNull
    public static String longSpellDate(@NotNull Date date) {
        // Only "today" is replaced by a word here. Every other date, including yesterday or
        // tomorrow, is written out as day, month and year.
        String result = Dates.isToday(date)
                ? "сегодня"
                : getDayMonthYear(date);

        return MessageFormat.format("{0} в {1}:{2}",
                result,
                Numbers.toString(Dates.getHour(date), 2),
                Numbers.toString(Dates.getMinute(date), 2)
        );

    }

    /**
     *
     * @param date дата
     * @param isShort краткое отображение
     * @return умное отображение даты
     *      Пример: 18:04&nbsp;&nbsp;09 июля 2012
     *      где &nbsp; нужны для выравнивания дат
     */
    @NotNull
    public static String smartSpellDate(@NotNull Date date, boolean isShort) {
        Date now = Dates.now();
        String minuteAgo = "";
        // Adding 1 counts a started minute as a whole one. With the 1 added, elapsed time under
        // one MILLIS_IN_MIN gives 1, and between one and two gives 2.
        long minutes = ((now.getTime() - date.getTime()) / Dates.MILLIS_IN_MIN) + 1;
        // Only the one-minute case falls through to full formatting when isShort is false. There
        // minuteAgo becomes the bracketed prefix of the date.
        if (minutes == 1) {
            minuteAgo = "минуту назад";
            if (isShort) {
                return minuteAgo;
            }
        } else if (minutes < 10) {
            // Counts from 2 to 9 return at once with the spelled word, whether or not isShort is
            // set.
            return MessageFormat.format("{0} {1} назад",
                    minutes,
                    NumberSpeller.spellWordForNumber(minutes, "минута", "минуты", "минут")
            );
        }

        String datePart;
        // This text becomes part of the MessageFormat pattern itself, so minuteAgo must hold no
        // braces or apostrophes. The fixed phrase used here holds none.
        String minuteAgoInBrackets  = Strings.ifTrue(!Strings.isEmpty(minuteAgo),
                MessageFormat.format("({0})&nbsp;&nbsp;", minuteAgo));

        // если не прошло 12 часов и совпадает день, то отображение упрощается
        if (minutes < 12 * 60 && Dates.getDay(now) == Dates.getDay(date)) {
            // Quotes around the colon make SimpleDateFormat treat it as literal text in the date
            // subformat.
            datePart = minuteAgoInBrackets + "{0,date,HH':'mm}";
        } else {
            // Short mode drops the leading time and keeps only day, month and year. The month is
            // not taken from the date pattern but is filled in as {1}, so it uses the genitive
            // word list.
            datePart = minuteAgoInBrackets + Strings.ifTrue(!isShort, "{0,date,HH':'mm}&nbsp;&nbsp;") + "{0,date,dd} {1} {0,date,yyyy}";
        }

        // Argument 0 is the Date for the date subformats. Argument 1 is the lowercase genitive
        // month, read by a zero-based index from Dates.getMonth.
        return MessageFormat.format(datePart, date, MONTHS_GENETIVE[Dates.getMonth(date)].toLowerCase());
    }
}
