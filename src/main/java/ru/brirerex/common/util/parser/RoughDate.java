/*
 * Represents an approximate date held at one of five precision levels (year, season, zero-based
 * month, week of a month, or day and month), with an optional year and a part that picks a slice
 * of the covered span. Static factories fill only the fields their precision needs, and setYear
 * and setPart adjust the value afterwards. getMinimumDate and getMaximumDate need the year set:
 * they compute the span's first and last day of year through Calendar, move between them by the
 * part's fractions, and pass the result with the year to Dates.getDate.
 * createCopyWithYearNextToDate gives a yearless value a year chosen against a given date.
 */
package ru.brirerex.common.util.parser;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.brirerex.common.util.Calendars;
import ru.brirerex.common.util.Dates;
import ru.brirerex.common.util.Objects;

/**
 * Precision is fixed at construction, and only the year and part can change afterwards.
 */
public class RoughDate implements Cloneable {
    @NotNull
    private final Precision precision;
    /**
     * Each of these stays null unless the factory for the precision sets it: day for DATE, week
     * for WEEK, month for MONTH, WEEK and DATE, and season for SEASON; year is set by the YEAR
     * factory, the three-argument DATE factory or setYear.
     */
    private Integer day;
    private Integer week;
    private Integer month;
    private Integer year;
    private Season season;

    @NotNull
    public static RoughDate createWithYearPrecision(int year) {
        RoughDate roughDate = new RoughDate(Precision.YEAR);
        // The YEAR factory is the only single-argument factory that sets a year, since for this
        // precision the year is the whole value.
        roughDate.setYear(year);
        return roughDate;
    }

    @NotNull
    public static RoughDate createWithSeasonPrecision(Season season) {
        RoughDate roughDate = new RoughDate(Precision.SEASON);
        roughDate.season = season;
        return roughDate;
    }

    @NotNull
    public static RoughDate createWithMonthPrecision(int month) throws IllegalArgumentException {
        // Months are zero-based as in Calendar.MONTH, so 0 is January and 11 is December.
        if (month < 0 || month > 11) {
            throw new IllegalArgumentException(MessageFormat.format("Month must vary from {0} to {1}", 0, 11));
        }
        RoughDate roughDate = new RoughDate(Precision.MONTH);
        roughDate.month = month;
        return roughDate;
    }

    @NotNull
    public static RoughDate createWithWeekPrecision(int week, int month) throws IllegalArgumentException {
        // The week number is later passed to Calendar.WEEK_OF_MONTH, with Monday as the first day
        // of the week.
        if (week < 1 || week > 4) {
            throw new IllegalArgumentException("Week mas vary from 1 to 4");
        }
        if (month < 0 || month > 11) {
            throw new IllegalArgumentException(MessageFormat.format("Month must vary from {0} to {1}", 0, 11));
        }
        RoughDate roughDate = new RoughDate(Precision.WEEK);
        roughDate.week = week;
        roughDate.month = month;
        return roughDate;
    }

    @NotNull
    public static RoughDate createWithDatePrecision(int day, int month) throws IllegalArgumentException {
        // Neither value is range-checked here, so day and month reach Calendar exactly as given.
        RoughDate roughDate = new RoughDate(Precision.DATE);
        roughDate.day = day;
        roughDate.month = month;
        return roughDate;
    }

    @NotNull
    public static RoughDate createWithDatePrecision(int day, int month, int year) throws IllegalArgumentException {
        final RoughDate date = createWithDatePrecision(day, month);
        date.setYear(year);
        return date;
    }

    /**
     * The copy starts in the date's own year, steps back one year if its maximum falls after the
     * date, then steps forward if it now falls before. For a date of 15 June 2020: March gives
     * 2020, ends before the date, and so becomes 2021; August gives 2020, ends after it, drops to
     * 2019, ends before it, and returns to 2020. WINTER on 10 January 2020 stays at 2019, because
     * that season runs into February 2020. It throws if the source already has a year.
     */
    @NotNull
    public static RoughDate createCopyWithYearNextToDate(@NotNull RoughDate copyFrom, @NotNull Date date) {
        if (copyFrom.year != null) {
            throw new IllegalStateException("Could not get next date for rought date with year");
        }
        // The copy keeps the source's part, so the comparisons below use the same slice of the
        // span as the source.
        RoughDate next = new RoughDate(copyFrom);
        next.setYear(Calendars.getCalendar(date).get(Calendar.YEAR));
        if (next.getMaximumDate().compareTo(date) > 0) {
            next.setYear(next.getYear() - 1);
        }
        if (next.getMaximumDate().compareTo(date) < 0) {
            next.setYear(next.getYear() + 1);
        }
        return next;
    }

    public enum Precision {
        YEAR,
        SEASON,
        MONTH,
        WEEK,
        DATE
    }

    /**
     * Each fraction marks a position between the span's first and last day: BEGINNING covers the
     * first half, MIDDLE the central half, END the second half and WHOLE everything.
     */
    public enum Part {
        BEGINNING(0, 0.5),
        MIDDLE(0.25, 0.75),
        END(0.5, 1),
        WHOLE(0, 1);

        final double startFraction;
        final double endFraction;

        private Part(double startFraction, double endFraction) {
            this.startFraction = startFraction;
            this.endFraction = endFraction;
        }
    }

    ;

    /**
     * Start and end months are zero-based Calendar months, both inclusive.
     */
    public enum Season {
        // winter spans the year boundary: December to February
        WINTER(11, 1),
        SPRING(2, 4),
        SUMMER(5, 7),
        AUTIMN(8, 10);

        final int startMonth;
        final int endMonth;

        private Season(int startMonth, int endMonth) {
            this.startMonth = startMonth;
            this.endMonth = endMonth;
        }
    }

    ;

    /**
     * Defaults to the full span, and setPart can narrow it except at DATE precision.
     */
    private Part part = Part.WHOLE;

    private RoughDate(@NotNull Precision precision) {
        this.precision = precision;
    }

    private RoughDate(@NotNull RoughDate copyFrom) {
        this.precision = copyFrom.precision;
        this.day = copyFrom.day;
        this.week = copyFrom.week;
        this.month = copyFrom.month;
        this.year = copyFrom.year;
        this.season = copyFrom.season;
        this.part = copyFrom.part;
    }

    @NotNull
    public Date getMinimumDate() throws IllegalStateException {
        if (year == null) {
            throw new IllegalStateException("Can not calculate minimum date for rough date without year");
        }
        return Dates.getDate(getFractionWithPartAsDayOfYear(Objects.ifNull(part, Part.WHOLE).startFraction), year);
    }

    @NotNull
    public Date getMaximumDate() throws IllegalStateException {
        if (year == null) {
            throw new IllegalStateException("Can not calculate maximum date for rough date without year");
        }
        return Dates.getDate(getFractionWithPartAsDayOfYear(Objects.ifNull(part, Part.WHOLE).endFraction), year);
    }

    /**
     * Only the year and the fields that precision needs are set on a fresh Calendar. The year is
     * always set here, since only getMinimumDate and getMaximumDate reach this, and both check it.
     */
    private int getMinimumWithoutPartAsDayOfYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        if (precision == Precision.YEAR) {
            // The minimum day of year is 1 whatever the year.
            return cal.getMinimum(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.SEASON) {
            // The span starts on the first day of the season's start month, so WINTER starts on 1
            // December of the year: day 335, or 336 in a leap year.
            cal.set(Calendar.MONTH, season.startMonth);
            cal.set(Calendar.DAY_OF_MONTH, cal.getMinimum(Calendar.DAY_OF_MONTH));
            return cal.get(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.MONTH) {
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, cal.getMinimum(Calendar.DAY_OF_MONTH));
            return cal.get(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.WEEK) {
            // A week runs from Monday to Sunday.
            cal.set(Calendar.MONTH, month);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            // Which days form week 1 also depends on the minimal days in the first week, which
            // keeps the default locale's value.
            cal.set(Calendar.WEEK_OF_MONTH, week);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            return cal.get(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.DATE) {
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            return cal.get(Calendar.DAY_OF_YEAR);
        }
        throw new IllegalStateException(MessageFormat.format("No algorithm specified to calculate beginning as day of year for {0} precision level", precision));
    }

    private int getMaximumWithoutPartAsDayOfYear() {
        if (year == null) {
            throw new IllegalStateException("Can not calculate minimum date for rough date without year");
        }
        Calendar cal = Calendar.getInstance();
        // Cleared, so today's day of month can't push a shorter month into the next one.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // Gives 365, or 366 in a leap year, and is reused as an offset for WINTER.
        int daysInYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR);

        if (precision == Precision.YEAR) {
            return daysInYear;
        } else if (precision == Precision.SEASON) {
            cal.set(Calendar.MONTH, season.endMonth);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            // WINTER ends in February of the following year, so the end is counted past this
            // year's last day. For 2021 (365 days), 28 February is day 59, giving 424, and the
            // span runs from day 335 to day 424.
            if (season == Season.WINTER) {
                return daysInYear + cal.get(Calendar.DAY_OF_YEAR);
            } else {
                return cal.get(Calendar.DAY_OF_YEAR);
            }
        } else if (precision == Precision.MONTH) {
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            return cal.get(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.WEEK) {
            cal.set(Calendar.MONTH, month);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.WEEK_OF_MONTH, week);
            // With Monday as the first day, Sunday is the last day of the same week, so the end
            // can fall in the next month.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            return cal.get(Calendar.DAY_OF_YEAR);
        } else if (precision == Precision.DATE) {
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            return cal.get(Calendar.DAY_OF_YEAR);
        }
        throw new IllegalStateException(MessageFormat.format("No algorithm specified to calculate beginning as day of year for {0} precision level", precision));
    }

    /**
     * The result is the minimum plus the rounded share of the distance to the maximum. For MIDDLE
     * of March in a non-leap year the span is days 60 to 90, so the start is 60 + round(7.5) = 68
     * and the end is 60 + round(22.5) = 83.
     */
    private int getFractionWithPartAsDayOfYear(double fraction) {
        return getMinimumWithoutPartAsDayOfYear() + (int) Math.round(fraction * (getMaximumWithoutPartAsDayOfYear() - getMinimumWithoutPartAsDayOfYear()));
    }

    /**
     * Passing null clears the year, after which the minimum and maximum dates throw, and
     * createCopyWithYearNextToDate accepts the value again.
     */
    public void setYear(@Nullable Integer year) {
        this.year = year;
    }

    /**
     * A DATE span is a single day, so only WHOLE is accepted for it.
     */
    public void setPart(@NotNull Part part) throws IllegalStateException {
        if (part != Part.WHOLE && precision == Precision.DATE) {
            throw new IllegalStateException("Part can not be specified for RoughDate with DATE precision level");
        }
        this.part = part;
    }

    @NotNull
    public Precision getPrecision() {
        return precision;
    }

    @Nullable
    public Season getSeason() {
        return season;
    }

    @Nullable
    public Integer getDay() {
        return day;
    }

    @Nullable
    public Integer getMonth() {
        return month;
    }

    @Nullable
    public Integer getWeek() {
        return week;
    }

    @Nullable
    public Integer getYear() {
        return year;
    }

    @NotNull
    public Part getPart() {
        return part;
    }
}
