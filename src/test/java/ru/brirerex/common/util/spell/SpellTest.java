/*
 * Checks the Russian spellers. DateSpeller names seasons, months in several cases, dates, periods,
 * durations and times relative to now. NumberSpeller picks the plural form of a word for a number
 * and spells money, and HtmlFormatter turns plain text into typographic HTML. Fixed dates pin
 * exact strings, while the tests built on the current clock compare against phrases such as today
 * or a minute ago.
 */
package ru.brirerex.common.util.spell;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import ru.brirerex.common.util.Calendars;
import ru.brirerex.common.util.Dates;

public class SpellTest {
    /**
     * 3 March 2012, a Saturday, at 09:05, so that time formats can be checked exactly.
     */
    private static final Date MARCH_3 = Dates.getDate(3, Calendar.MARCH, 2012, 9, 5);

    /**
     * Months are zero-based Calendar values, so at(3, 2, 2012, 1) is 3 March 2012 at 01:00.
     */
    private static Date at(int day, int month, int year, int hour) {
        return Dates.getDate(day, month, year, hour, 0);
    }

    @Test
    public void dateSpellerNames() {
        assertEquals("Весна", DateSpeller.getSeason(MARCH_3));
        // 1 December already counts as winter, while 30 November is still autumn.
        assertEquals("Зима", DateSpeller.getSeason(Dates.getDate(1, Calendar.DECEMBER, 2012)));
        assertEquals("Осень", DateSpeller.getSeason(Dates.getDate(30, Calendar.NOVEMBER, 2012)));
        assertEquals("Март", DateSpeller.getMonth(MARCH_3));
        assertEquals("Марта", DateSpeller.getMonthGenetive(MARCH_3));
        assertEquals("Марте", DateSpeller.getMonthLocative(MARCH_3));
        assertEquals("марте", DateSpeller.getSMonthPrepositional(Calendars.getCalendar(MARCH_3)));
        // With true, the month comes lowercase in the locative. With false, the test expects the
        // capitalised nominative even though DATIVE is passed.
        assertEquals("марте", DateSpeller.getMonth(Calendars.getCalendar(MARCH_3), Case.LOCATIVE, true));
        assertEquals("Март", DateSpeller.getMonth(Calendars.getCalendar(MARCH_3), Case.DATIVE, false));
        assertEquals("март 2012", DateSpeller.getMonthYear(MARCH_3));
        // Each null date gives an empty string, so the three joined together are still empty.
        assertEquals("", DateSpeller.getMonthGenetive((Date) null) + DateSpeller.getYear((Date) null) + DateSpeller.getDayMonth(null));
        assertEquals("3 марта 2012 (суббота)", DateSpeller.getDayMonthYearDayOfWeek(MARCH_3));
        assertEquals("3.3.2012", DateSpeller.getDayMonthYearNumerical(MARCH_3));
        assertEquals("3 марта 2012 в 09:05", DateSpeller.getDayMonthYearTime(MARCH_3));
        // The year is dropped when it matches the reference date and kept when the reference is
        // null.
        assertEquals("3 марта", DateSpeller.getDayMonthYearWithCheckYear(MARCH_3, Dates.getDate(1, 0, 2012)));
        assertEquals("3 марта 2012", DateSpeller.getDayMonthYearWithCheckYear(MARCH_3, null));
    }

    @Test
    public void relativeDays() {
        Date now = Dates.now();
        assertEquals("сегодня", DateSpeller.getDayOfWeekOrRelativeDay(now));
        assertEquals("завтра", DateSpeller.getDayOfWeekOrRelativeDay(Dates.getShiftedDate(now, Calendar.DATE, 1)));
        assertEquals("послезавтра", DateSpeller.getDayOfWeekOrRelativeDay(Dates.getShiftedDate(now, Calendar.DATE, 2)));
        assertEquals("вчера", DateSpeller.getDayOfWeekOrRelativeDay(Dates.getShiftedDate(now, Calendar.DATE, -1)));
        assertEquals("3 марта 2012 (суббота)", DateSpeller.getDayMonthYearDayOfWeekOrRelativeDay(MARCH_3));
        // Today is spelled as a relative word plus the time, while an older date gets the full
        // date and time.
        assertEquals("сегодня в " + DateSpeller.getHourMinute(now), DateSpeller.longSpellDate(now));
        assertEquals("3 марта 2012 в 09:05", DateSpeller.longSpellDate(MARCH_3));
    }

    @Test
    public void periods() {
        // Both times fall on one day, so only the date is spelled. Below this, one shared month is
        // written once, different months share only the year, different years are both written,
        // and a null start leaves only the end.
        assertEquals("3 марта 2012", DateSpeller.getDayMonthYearPeriod(at(3, 2, 2012, 1), at(3, 2, 2012, 5)));
        assertEquals("с 3 по 7 марта 2012", DateSpeller.getDayMonthYearPeriod(at(3, 2, 2012, 0), at(7, 2, 2012, 0)));
        assertEquals("с 3 марта по 7 мая 2012", DateSpeller.getDayMonthYearPeriod(at(3, 2, 2012, 0), at(7, 4, 2012, 0)));
        assertEquals("с 31 декабря 2011 по 2 января 2012", DateSpeller.getDayMonthYearPeriod(at(31, 11, 2011, 0), at(2, 0, 2012, 0)));
        assertEquals("по 2 января 2012", DateSpeller.getDayMonthYearPeriod(null, at(2, 0, 2012, 0)));
        // Within one day, the times follow the date. Across days, each time comes before its own
        // date, and a shared year is written once.
        assertEquals("3 марта 2012 с 01:00 до 05:00", DateSpeller.getDayMonthYearTimePeriod(at(3, 2, 2012, 1), at(3, 2, 2012, 5)));
        assertEquals("с 10:00 1 июня до 12:00 3 июня 2012", DateSpeller.getDayMonthYearTimePeriod(at(1, 5, 2012, 10), at(3, 5, 2012, 12)));
        assertEquals("с 10:00 31 декабря 2011 до 12:00 1 января 2012", DateSpeller.getDayMonthYearTimePeriod(at(31, 11, 2011, 10), at(1, 0, 2012, 12)));
        // The weekdays of both ends go in parentheses, and a null end leaves only the start with
        // its weekday.
        assertEquals("с 3 по 7 марта 2012 (суббота-среда)", DateSpeller.getDayMonthYearPeriodWithDayOfWeek(at(3, 2, 2012, 0), at(7, 2, 2012, 0)));
        assertEquals("с 3 марта 2012 (суббота)", DateSpeller.getDayMonthYearPeriodWithDayOfWeek(at(3, 2, 2012, 0), null));
        assertEquals("", DateSpeller.getDayMonthYearTimePeriod(null, null));
    }

    @Test
    public void durationsAndSmartDates() {
        assertEquals("45 секунд", DateSpeller.getSmartHourMinuteSecond(45));
        // 665 s is 11 min 5 s but reads as 11 minutes, and 3725 s, which is 1 h 2 min 5 s, reads
        // as 1 hour 2 minutes.
        assertEquals("2 минуты 5 секунд", DateSpeller.getSmartHourMinuteSecond(125));
        assertEquals("11 минут", DateSpeller.getSmartHourMinuteSecond(665));
        assertEquals("2 часа", DateSpeller.getSmartHourMinuteSecond(7200));
        assertEquals("1 час 2 минуты", DateSpeller.getSmartHourMinuteSecond(3725));
        long now = System.currentTimeMillis();
        // Twenty seconds ago reads as a minute ago, and 5 min 10 s ago reads as six minutes ago.
        assertEquals("минуту назад", DateSpeller.smartSpellDate(new Date(now - 20000), true));
        assertEquals("6 минут назад", DateSpeller.smartSpellDate(new Date(now - 5 * 60000 - 10000), false));
        // An old date falls back to a zero-padded date. The time and two non-breaking spaces come
        // before it unless the flag is true.
        assertEquals("09:05&nbsp;&nbsp;03 марта 2012", DateSpeller.smartSpellDate(MARCH_3, false));
        assertEquals("03 марта 2012", DateSpeller.smartSpellDate(MARCH_3, true));
    }

    @Test
    public void numberSpeller() {
        String[] forms = { "рубль", "рубля", "рублей" };
        int[] numbers = { 1, 2, 4, 5, 11, 12, 14, 21, 22, 100, 111, 0 };
        String[] expected = { "рубль", "рубля", "рубля", "рублей", "рублей", "рублей", "рублей", "рубль", "рубля", "рублей", "рублей", "рублей" };
        // Numbers ending in 1 take the first form and those ending in 2 to 4 the second, with 11
        // to 14 and all others taking the third: 21 gives рубль, 22 gives рубля, 111 gives рублей.
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(String.valueOf(numbers[i]), expected[i], NumberSpeller.spellWordForNumber(numbers[i], forms[0], forms[1], forms[2]));
        }
        // Kopecks are written only when they do not round to zero: 0.995 becomes 1 ruble, and null
        // counts as 0.
        assertEquals("2 рубля 50 к.", NumberSpeller.spellMoneyAmount(2.5f));
        assertEquals("21 рубль 99 к.", NumberSpeller.spellMoneyAmount(21.99f));
        assertEquals("1 рубль", NumberSpeller.spellMoneyAmount(0.995f));
        assertEquals("21 рубль", NumberSpeller.spellMoneyAmount(21f));
        assertEquals("0 рублей", NumberSpeller.spellMoneyAmount(null));
        // The three forms are kept in the object, so later calls pass only the number.
        NumberSpeller.NumberMemorySpeller days = new NumberSpeller.NumberMemorySpeller("день", "дня", "дней");
        assertEquals("13 дней", days.spellWordWithNumber(13));
        assertEquals("дня", days.spellWordForNumber(3));
    }

    @Test
    public void htmlFormatter() {
        // One pass covers many rules: non-breaking spaces, guillemet quotes, a spaced hyphen
        // turned into an em dash, three dots into an ellipsis, line breaks into <br/>, double
        // spaces collapsed, phone digits grouped, a number range given an en dash, markup escaped
        // and a bare web address turned into a link.
        assertEquals("Он&nbsp;сказал: &laquo;Я не&nbsp;знаю&raquo;&nbsp;&mdash; и&nbsp;ушёл в&nbsp;5&nbsp;часов&#133;<br/>"
                        + "Звоните 8 (916) 123-45-67, с&nbsp;10&ndash;20&nbsp;&lt;b&gt; <a href=\"http://www.example.com/a?x=1&amp;y=2\">www.example.com/a?x=1&amp;y=2</a>.",
                HtmlFormatter.formatText("Он сказал: \"Я не знаю\" - и ушёл в 5  часов...\r\nЗвоните 89161234567, с 10-20 <b> www.example.com/a?x=1&y=2."));
        // A leading hyphen becomes an em dash, and an initial with its surname is kept on one
        // line.
        assertEquals("&mdash; Вот <nobr>Л. Толстой</nobr>", HtmlFormatter.formatSimpleText("- Вот Л. Толстой"));
        assertEquals("Текст<br/>&mdash; Жук был&nbsp;бы", HtmlFormatter.formatText("Текст\n- Жук был бы"));
        assertEquals("&laquo;Цитата&raquo;", HtmlFormatter.formatQuote(" Цитата "));
        assertEquals("&laquo;a&raquo;, b", HtmlFormatter.replaceQuotes("&quot;a&quot;, b"));
        assertEquals("", HtmlFormatter.formatText(null));
        assertEquals("a<br/>b", HtmlFormatter.convertNewLinesToBRs("a\nb"));
        assertEquals("a\nb\nc", HtmlFormatter.normalizeEndLineSymbols("a\r\nb\rc"));
    }
}
