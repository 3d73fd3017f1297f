/*
 * Checks that RichDateParser turns Russian free-text dates into RichDate values and RoughDate
 * spans with a first and last day. The tests cover exact days, coarse precisions, parts of
 * periods, intervals, recurrence with comments, placement against today, and the phrases that are
 * rejected.
 */
package ru.brirerex.common.util.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import ru.brirerex.common.util.Dates;

public class RichDateParserTest {

    private static Date date(int day, int month, int year) {
        return Dates.getDate(day, month, year);
    }

    private static RoughDate single(String text) {
        return RichDateParser.parseRichDate(text).getSingleDate();
    }

    /**
     * Both ends are compared, so a coarse phrase such as a year is checked as a run from its first
     * to its last day.
     */
    private static void assertSpan(RoughDate roughDate, Date minimum, Date maximum) {
        assertEquals(minimum, roughDate.getMinimumDate());
        assertEquals(maximum, roughDate.getMaximumDate());
    }

    @Test
    public void parsesARussianDate() {
        RoughDate day = single("12 марта 2011");
        assertSame(RoughDate.Precision.DATE, day.getPrecision());
        assertSpan(day, date(12, Calendar.MARCH, 2011), date(12, Calendar.MARCH, 2011));
    }

    @Test
    public void precisions() {
        // All three separators are read day first: 12.03.2011 is 12 March, not 3 December.
        for (String shortForm : new String[] { "12.03.2011", "12/03/2011", "12-03-2011" }) {
            assertSpan(single(shortForm), date(12, Calendar.MARCH, 2011), date(12, Calendar.MARCH, 2011));
        }
        assertSpan(single("2010 г."), date(1, Calendar.JANUARY, 2010), date(31, Calendar.DECEMBER, 2010));
        assertSpan(single("март 2012"), date(1, Calendar.MARCH, 2012), date(31, Calendar.MARCH, 2012));
        // Winter takes the year of its December, so winter 2010 runs from 1 December 2010 to 28
        // February 2011.
        assertSpan(single("зима 2010"), date(1, Calendar.DECEMBER, 2010), date(28, Calendar.FEBRUARY, 2011));
        assertSpan(single("весной 2012"), date(1, Calendar.MARCH, 2012), date(31, Calendar.MAY, 2012));
        // Weeks run Monday to Sunday. May 2012 began on a Tuesday, so its first week is 30 April
        // to 6 May and the second is 7 to 13 May.
        assertSpan(single("вторая неделя мая 2012"), date(7, Calendar.MAY, 2012), date(13, Calendar.MAY, 2012));
        // The last week is not the one holding 28 February 2013, which would run into March, but
        // 18 to 24 February.
        assertSpan(single("в последнюю неделю февраля 2013"), date(18, Calendar.FEBRUARY, 2013), date(24, Calendar.FEBRUARY, 2013));
    }

    @Test
    public void parts() {
        // The beginning of May 2012 is 1 to 16 May, the middle of January 2011 is 9 to 24 January,
        // and the end of 2011 starts on 2 July.
        assertSpan(single("начало мая 2012"), date(1, Calendar.MAY, 2012), date(16, Calendar.MAY, 2012));
        assertSpan(single("середина января 2011"), date(9, Calendar.JANUARY, 2011), date(24, Calendar.JANUARY, 2011));
        assertSpan(single("в конце 2011"), date(2, Calendar.JULY, 2011), date(31, Calendar.DECEMBER, 2011));
        assertSame(RoughDate.Part.BEGINNING, single("начало лета").getPart());
        // A part applied to an exact day is expected to throw IllegalStateException, not
        // ParseException.
        try {
            single("начало 5 мая 2012");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void intervalsBorrowFromTheirEnd() {
        // The bare 5 takes May 2010 from the end, giving an exact day.
        RichDate days = RichDateParser.parseRichDate("с 5 по 10 мая 2010");
        assertTrue(days.isInterval());
        assertSpan(days.getBeginning(), date(5, Calendar.MAY, 2010), date(5, Calendar.MAY, 2010));
        assertEquals(date(10, Calendar.MAY, 2010), days.getEnd().getMaximumDate());
        // The first week of March 2013 starts on Monday 25 February because 1 March fell on a
        // Friday. The third week then ends on 17 March.
        RichDate weeks = RichDateParser.parseRichDate("с первой по третью неделю марта 2013");
        assertEquals(date(25, Calendar.FEBRUARY, 2013), weeks.getBeginning().getMinimumDate());
        assertEquals(date(17, Calendar.MARCH, 2013), weeks.getEnd().getMaximumDate());
        // Counting from 25 February, then 4 March, the third week starts on 11 March.
        assertEquals(date(11, Calendar.MARCH, 2013), RichDateParser.parseRichDate("с третьей недели марта 2013").getBeginning().getMinimumDate());
        RichDate parts = RichDateParser.parseRichDate("с начала по конец мая 2012");
        assertEquals(date(1, Calendar.MAY, 2012), parts.getBeginning().getMinimumDate());
        assertEquals(date(31, Calendar.MAY, 2012), parts.getEnd().getMaximumDate());
        // Each side of the dash keeps its own year.
        RichDate seasons = RichDateParser.parseRichDate("лето 2011 - осень 2012");
        assertEquals(date(1, Calendar.JUNE, 2011), seasons.getBeginning().getMinimumDate());
        assertEquals(date(30, Calendar.NOVEMBER, 2012), seasons.getEnd().getMaximumDate());
        // An open interval has a null end, and its beginning serves as the right border.
        RichDate since = RichDateParser.parseRichDate("с 2000");
        assertNull(since.getEnd());
        assertSame(since.getBeginning(), since.getRightBorder());
        assertNull(RichDateParser.parseRichDate("по 1897").getBeginning());
        // getBeginning is expected to throw IllegalStateException on a single, non-interval date.
        try {
            RichDateParser.parseRichDate("2010").getBeginning();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void recurrenceAndComment() {
        // Text in parentheses becomes the comment and is cut from the date string. The annual
        // recurrence puts the date in the future even without a year.
        RichDate festival = RichDateParser.parseRichDate("ежегодно 5 мая (день города)");
        assertSame(Recurrence.ANNUAL, festival.getRecurrence());
        assertEquals("день города", festival.getComment());
        assertEquals("ежегодно 5 мая", festival.getDateStringWithoutComment());
        assertTrue(festival.isInTheFuture());
        // The next event is checked only by range, not ending before today and starting within a
        // year, so the test holds on any day.
        RoughDate next = festival.getNextEvent(2010);
        assertFalse(next.getMaximumDate().before(Dates.today()));
        assertTrue(next.getMinimumDate().before(Dates.getShiftedDate(Dates.today(), Calendar.YEAR, 1)));
        assertSame(Recurrence.BIENNAL, RichDateParser.parseRichDate("раз в два года весна 2012").getRecurrence());
        assertSame(Recurrence.TRIENNAL, RichDateParser.parseRichDate("раз в три года").getRecurrence());
        // A comment alone still parses, but with a null single date. A blank comment gives null,
        // and empty or null input gives no RichDate.
        RichDate onlyComment = RichDateParser.parseRichDate("(уточняется)");
        assertEquals("уточняется", onlyComment.getComment());
        assertNull(onlyComment.getSingleDate());
        assertNull(RichDateParser.parseRichDate("5 мая 2012 ( )").getComment());
        assertNull(RichDateParser.parseRichDate(""));
        assertNull(RichDateParser.parseRichDate(null));
    }

    @Test
    public void futureAndNextEvent() {
        int year = Dates.getYear(Dates.now());
        RichDate nextYear = RichDateParser.parseRichDate(String.valueOf(year + 1));
        assertTrue(nextYear.isInTheFuture());
        // For a non-recurring future date, the next event is the parsed date object itself.
        assertSame(nextYear.getSingleDate(), nextYear.getNextEvent(0));
        RichDate past = RichDateParser.parseRichDate("с 2000 по 2001");
        assertFalse(past.isInTheFuture());
        assertNull(past.getNextEvent(0));
        try {
            // isInTheFuture is expected to throw IllegalStateException when the date has no year.
            RichDateParser.parseRichDate("5 мая").isInTheFuture();
            fail();
        } catch (IllegalStateException expected) {
        }
        RoughDate may = single("5 мая");
        // The copy takes the year of the next 5 May after the given date: from 1 April 2012 that
        // is 2012, and from 1 June 2012 it rolls over to 2013.
        assertEquals(Integer.valueOf(2012), RoughDate.createCopyWithYearNextToDate(may, date(1, Calendar.APRIL, 2012)).getYear());
        assertEquals(Integer.valueOf(2013), RoughDate.createCopyWithYearNextToDate(may, date(1, Calendar.JUNE, 2012)).getYear());
    }

    @Test
    public void unknownTextThrowsParseException() {
        for (String text : new String[] { "когда-нибудь", "пятая неделя мая 2012", "5 мартобря" }) {
            try {
                RichDateParser.parseRichDate(text);
                fail(text);
            } catch (ParseException expected) {
            }
        }
        // A bad interval beginning gets its own message and keeps the underlying ParseException as
        // its cause.
        try {
            RichDateParser.parseRichDate("с чего-то по 5 мая");
            fail();
        } catch (ParseException e) {
            assertEquals("Could not parse rough date interval beginning", e.getMessage());
            assertTrue(e.getCause() instanceof ParseException);
        }
    }
}
