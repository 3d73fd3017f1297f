package ru.brirerex.common.util.parser;

import java.util.Calendar;

import ru.brirerex.common.util.Dates;

/**
 * Holds a parsed single {@link ru.brirerex.common.util.parser.RoughDate RoughDate} or an interval of them, with an optional comment and recurrence.
 */
public class RichDate {

    /**
     * Fixed by the constructor. The interval and single-date getters throw when called on the
     * wrong kind.
     */
    private final boolean isInterval;
    private RoughDate beginning;
    private RoughDate end;
    private String comment = null;
    private Recurrence recurrence = null;
    private String dateStringWithoutComment;

    /**
     * Constructs a date object.
     *
     * @param singleDate Date value.
     */
    public RichDate(RoughDate singleDate, String dateStringWithoutComment) {
        isInterval = false;
        this.beginning = singleDate;
        // Both borders refer to the same object.
        this.end = singleDate;
        this.dateStringWithoutComment = dateStringWithoutComment;
    }

    /**
     * Constructs a date interval object. Interval beginning or end may be {@code null} for open interval like "{@code since 2000}" or "{@code by 1897}".
     *
     * @param beginning Beginning rough date.
     * @param end       End rough date.
     */
    public RichDate(RoughDate beginning, RoughDate end, String dateStringWithoutComment) {
        isInterval = true;
        this.beginning = beginning;
        this.end = end;
        this.dateStringWithoutComment = dateStringWithoutComment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Returns whether stored rough date in a {@link ru.brirerex.common.util.parser.RoughDate RoughDate} interval object or represents a single date.
     *
     * @return {@code true} for interval and {@code false} for single rough date object.
     */
    public boolean isInterval() {
        return isInterval;
    }

    /**
     * Returns rough date stored in this object. If this object holds a date interval instead of single date {@link IllegalStateException} is thrown.
     *
     * @return Stored single date.
     */
    public RoughDate getSingleDate() {
        if (isInterval()) throw new IllegalStateException("Could not get single date from an interval");
        return beginning;
    }

    /**
     * Returns beginning rough date stored in this object. If this object holds a single date instead of date interval {@link IllegalStateException} is thrown. An
     * interval beginning may be {@code null}.
     *
     * @return Beginning rough date of stored interval in this object or {@code null}.
     */
    public RoughDate getBeginning() {
        if (!isInterval()) throw new IllegalStateException("Could not get beginning date from not an interval");
        return beginning;
    }

    /**
     * Returns end rough date stored in this object. If this object holds a single date instead of date interval {@link IllegalStateException} is thrown. An interval
     * end may be {@code null}.
     *
     * @return End rough date of stored interval in this object or {@code null}.
     */
    public RoughDate getEnd() {
        if (!isInterval()) throw new IllegalStateException("Could not get beginning date from not an interval");
        return end;
    }

    /**
     * Returns the end of the interval (or its beginning if the end is missing), or the single date.
     *
     * @return The right border of this object or {@code null}.
     */
    public RoughDate getRightBorder() {
        // An open interval like "since 2000" has a null end, so its beginning is used instead. The
        // result is null only when both borders are null.
        if (isInterval()) {
            RoughDate end = getEnd();
            if (end == null) {
                end = getBeginning();
            }
            return end;
        }
        return getSingleDate();
    }

    /**
     * Tells whether stored date reffers the future with respect to current date.
     *
     * @return {@code true} if a recurrence is set or the current date is before the maximum date of the right border, {@code false} otherwise.
     */
    public boolean isInTheFuture() {
        RoughDate rightBorder = getRightBorder();
        // A recurrence alone makes the date count as future, even without a year. A non-recurring
        // date needs a year on its right border.
        if (rightBorder.getYear() == null && recurrence == null) throw new IllegalStateException("Could not compare with current date for not an interval and with nullable year");
        // The date stays in the future until the current date reaches the maximum date of the
        // right border.
        return recurrence != null || Dates.now().compareTo(rightBorder.getMaximumDate()) < 0;
    }

    /**
     * Returns the nearest event date from current date.
     * @param lastEventYear Year used when the stored date has no year.
     * @return Recurrent date with a year postponed by the recurrence period until it is not in the past; without recurrence the right border if it is in the future, {@code null} otherwise.
     */
    public RoughDate getNextEvent(int lastEventYear){
        // Without a recurrence, lastEventYear is not used.
        if (recurrence == null) {
            if (isInTheFuture()) return getRightBorder();
            else return null;
        }
        RoughDate border = getRightBorder();
        // A missing border is treated as December with no year.
        if (border == null)     border = RoughDate.createWithMonthPrecision(Calendar.DECEMBER);
        // border is the stored object, not a copy, so the year set here and advanced below stays
        // in this RichDate for later calls.
        if (border.getYear() == null) border.setYear(lastEventYear);
        // Adds the period until the maximum date is no longer before now. For example, an annual
        // date two years in the past is advanced by 1 twice.
        while (Dates.now().compareTo(border.getMaximumDate()) > 0) {
            border.setYear(border.getYear() + recurrence.getPeriod());
        }
        return border;
    }

    /**
     * Returns {@link Recurrence} of stored date.
     * @return {@code null} if no recurrence specified and {@link Recurrence} denoting a recurrence period otherwise.
     */
    public Recurrence getRecurrence() {
        return recurrence;
    }

    /**
     * Returns comment to stored date.
     * @return Commentary to stored date.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Taken before the recurrence word is removed, so it still contains that word.
     */
    public String getDateStringWithoutComment() {
        return dateStringWithoutComment;
    }
}
