/*
 * Unit tests for the package's static helpers: class and resource lookup, cookie-value encoding,
 * dates, exception text, files, map widgets, numbers, streams, strings and threads. Each test
 * calls the helpers directly with fixed inputs, so the expected values also serve as worked
 * examples of each rule. The TemporaryFolder rule gives the file test a fresh directory, but one
 * copy in that test writes bare.txt into the working directory instead.
 */
package ru.brirerex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.brirerex.common.util.xml.Tag;
import ru.kinokrug.ScannedSample;

public class HelpersTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so files written under
     * it do not carry over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void classNames() {
        // The short name keeps the enclosing class and the "$" of a nested class, giving
        // "Strings$TwoLinesCrop" rather than "TwoLinesCrop".
        assertEquals("Strings$TwoLinesCrop", Classes.getShortClassName(Strings.TwoLinesCrop.class));
        assertEquals("ru.brirerex.common.util.xml", Classes.getFullPackageName(Tag.class));
        // The base package and its dot are stripped from the front:
        // "ru.brirerex.common.util.xml.Tag" with base "ru.brirerex.common.util" gives "xml.Tag". A
        // class that sits directly in the base package gets an empty relative package name.
        assertEquals("xml.Tag", Classes.getRelativeClassName(Tag.class, "ru.brirerex.common.util"));
        assertEquals("xml", Classes.getRelativePackageName(Tag.class, "ru.brirerex.common.util"));
        assertEquals("", Classes.getRelativePackageName(Strings.class, "ru.brirerex.common.util"));
        assertTrue(Classes.isClassInPackage(Tag.class, "ru.brirerex.common"));
        // Matching is by whole package segments, so "ru.brirerex.comm" must not match even though
        // it is a string prefix of the package.
        assertFalse(Classes.isClassInPackage(Tag.class, "ru.brirerex.comm"));
        assertEquals("Strings", Classes.getExactClassName(Strings.class));
        assertNull(Classes.getExactClassName(null));
        // A base package that does not contain the class must raise IllegalArgumentException
        // instead of returning a cut-up name.
        try {
            Classes.getRelativeClassName(Tag.class, "ru.brirerex.common.util.parser");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void classpathStreams() throws IOException {
        // Resources are named by absolute classpath paths; reading the compiled Strings.class
        // shows that such a path resolves.
        assertTrue(Streams.toByteArray(Classes.getStream("/ru/brirerex/common/util/Strings.class")).length > 0);
        // The IfExists variant returns null for a missing resource, while getStream throws
        // IOException for the same path.
        assertNull(Classes.getStreamIfExists("/no/such/resource"));
        try {
            Classes.getStream("/no/such/resource");
            fail();
        } catch (IOException expected) {
        }
        // A path without the leading slash is refused with IllegalArgumentException, even by the
        // variant that tolerates missing resources.
        try {
            Classes.getStreamIfExists("ru/brirerex/common/util/Strings.class");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void reflectionsScanKinokrugOnce() {
        // The scan must find a Runnable implementation in the scanned package, and assertSame
        // requires that repeated calls return one cached instance instead of scanning again.
        assertTrue(Classes.getReflections().getSubTypesOf(Runnable.class).contains(ScannedSample.class));
        assertSame(Classes.getReflections(), Classes.getReflections());
    }

    @Test
    public void cookieValuesRoundTripAnyLength() {
        // A fixed seed makes the random bytes repeatable, so a failure at a given length
        // reproduces on every run.
        Random random = new Random(1);
        // Lengths 0 to 39 include the empty array and many partial groups. One byte encodes to 2
        // characters and five bytes to 7, which is consistent with six bits per character over the
        // 64 symbols the regex allows: ceil(8/6) = 2 and ceil(40/6) = 7.
        for (int length = 0; length < 40; length++) {
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            String cookie = CookieValues.toCookieValue(bytes);
            // The cookie itself is the assertion message, so an offending value is printed if a
            // character outside letters, digits, "_" and "." appears.
            assertTrue(cookie, cookie.matches("[a-zA-Z0-9_.]*"));
            assertArrayEquals(bytes, CookieValues.toByteArray(cookie));
        }
        assertEquals("ab", CookieValues.toCookieValue(new byte[] { 1 }));
        assertEquals(7, CookieValues.toCookieValue(new byte[5]).length());
        // A character outside the alphabet, here "-", makes decoding return null rather than
        // throw.
        assertNull(CookieValues.toByteArray("ab-c"));
    }

    @Test
    public void datesBuildAndCompare() {
        // Months are the zero-based Calendar constants, so JANUARY is 0 and the day-of-month is
        // passed as written.
        Date date = Dates.getDate(31, Calendar.JANUARY, 2012, 13, 45);
        assertEquals(31, Dates.getDay(date));
        assertEquals(Calendar.JANUARY, Dates.getMonth(date));
        assertEquals(2012, Dates.getYear(date));
        assertEquals(13, Dates.getHour(date));
        assertEquals(45, Dates.getMinute(date));
        // Day precision drops the time of day, so 13:45 on 31 January 2012 becomes midnight of
        // that same date.
        assertEquals(Dates.getDate(31, Calendar.JANUARY, 2012), Dates.getDateWithDayPrecision(date));
        // The two-argument form counts days within a year: day 32 of 2012 is 1 February.
        assertEquals(Dates.getDate(1, Calendar.FEBRUARY, 2012), Dates.getDate(32, 2012));
        // Month intervals count calendar months and ignore the day: 31 January 2012 to 1 February
        // 2012 is 1, and to 1 December 2010 is -13.
        assertEquals(1, Dates.getIntervalInMonths(date, Dates.getDate(1, Calendar.FEBRUARY, 2012)));
        assertEquals(-13, Dates.getIntervalInMonths(date, Dates.getDate(1, Calendar.DECEMBER, 2010)));
        // A month shift may cross a year boundary: two months after 1 December 2012 is 1 February
        // 2013.
        assertEquals(Dates.getDate(1, Calendar.FEBRUARY, 2013), Dates.getShiftedDate(Dates.getDate(1, Calendar.DECEMBER, 2012), Calendar.MONTH, 2));
        // Both "mm:ss" and plain seconds are accepted: "05:30" is 5 * 60 + 30 = 330 and "45" is
        // 45. Non-numeric text yields null.
        assertEquals(Integer.valueOf(330), Dates.getTotalSeconds("05:30"));
        assertEquals(Integer.valueOf(45), Dates.getTotalSeconds("45"));
        assertNull(Dates.getTotalSeconds("x"));
        // The value is split into units: 3723004 ms is 3600000 (1h) + 120000 (2min) + 3000 (3sec)
        // + 4ms.
        assertEquals("1h 2min 3sec 4ms", Dates.formattedInterval(3723004));
    }

    @Test
    public void intervalsOverlapWhenClosedEndsTouch() {
        // Month 0 is January, so these dates are 1, 5, 6 and 9 January 2012.
        Date d1 = Dates.getDate(1, 0, 2012), d5 = Dates.getDate(5, 0, 2012), d6 = Dates.getDate(6, 0, 2012), d9 = Dates.getDate(9, 0, 2012);
        // Ranges are closed, so [1..5] and [5..9] overlap on day 5, and containment also counts as
        // overlap. Ranges [1..5] and [6..9] do not overlap in either argument order.
        assertTrue(Dates.intercepts(d1, d5, d5, d9));
        assertTrue(Dates.intercepts(d1, d9, d5, d6));
        assertFalse(Dates.intercepts(d1, d5, d6, d9));
        assertFalse(Dates.intercepts(d6, d9, d1, d5));
        // A null end makes intercepts return false rather than treating the range as unbounded.
        assertFalse(Dates.intercepts(d1, null, d5, d9));
    }

    @Test
    public void relativeDays() {
        // Every check is relative to the current moment, so the test holds on whatever day it
        // runs.
        Date now = Dates.now();
        assertTrue(Dates.isToday(now));
        assertTrue(Dates.isTomorrow(Dates.getShiftedDate(now, Calendar.DATE, 1)));
        assertTrue(Dates.isTheDayAfterTomorrow(Dates.getShiftedDate(now, Calendar.DATE, 2)));
        assertTrue(Dates.isYesterday(Dates.getShiftedDate(now, Calendar.DATE, -1)));
        assertFalse(Dates.isTomorrow(now));
        // The result is a Monday at midnight, after now and before today plus eight days. On a
        // Monday this means the following Monday, seven days ahead, because today's midnight is
        // already in the past.
        Date monday = Dates.getNextRusWeekDate();
        Calendar calendar = Calendars.getCalendar(monday);
        assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));
        assertEquals(monday, Dates.getDateWithDayPrecision(monday));
        assertTrue(monday.after(now) && monday.before(Dates.getShiftedDate(Dates.today(), Calendar.DATE, 8)));
    }

    @Test
    public void exceptionText() {
        // The text must contain the whole cause chain, with the wrapped IOException introduced by
        // "Caused by:" as in a printed stack trace.
        Exception e = new IllegalStateException("outer", new IOException("inner"));
        String text = Exceptions.toString(e);
        assertTrue(text.startsWith("java.lang.IllegalStateException: outer"));
        assertTrue(text.contains("Caused by: java.io.IOException: inner"));
        assertNull(Exceptions.toString((Throwable) null));
        StackTraceElement element = new StackTraceElement("a.B", "c", "B.java", 7);
        // Each frame is rendered as class.method(file:line) on its own line, and a newline follows
        // the last frame as well.
        assertEquals("a.B.c(B.java:7)\na.B.c(B.java:7)\n", Exceptions.toString(new StackTraceElement[] { element, element }));
    }

    @Test
    public void filesReadWriteAndCopy() throws IOException {
        // Cyrillic content shows that writing and reading use the same charset, and the byte
        // comparison expects the same encoding that Strings.getBytes produces.
        File text = new File(folder.getRoot(), "a.txt");
        Files.writeTextFile(text, "Привет");
        assertEquals("Привет", Files.readFileToString(text.getPath()));
        assertArrayEquals(Strings.getBytes("Привет"), Files.readFileToByteArray(text));
        // The "x/y" directories do not exist yet, so copyFile must create the missing parents.
        File copy = new File(folder.getRoot(), "x/y/b.txt");
        Files.copyFile(text, copy.getPath());
        assertEquals("Привет", Files.readFileToString(copy, Charsets.UTF8));
        // A bare file name with no directory resolves against the working directory, outside the
        // temporary folder.
        Files.copyFile(text, "bare.txt");
        assertEquals("Привет", Files.readFileToString("bare.txt"));
        File spaced = new File(folder.getRoot(), "with space.txt");
        Files.copyFile(text, spaced);
        File fromUrl = new File(folder.getRoot(), "from url.txt");
        // The URL has spaces around it and points at a file name that contains a space, so
        // copyURLToFile has to trim the string and handle the space.
        Files.copyURLToFile(" file:" + spaced.getPath() + " ", fromUrl);
        assertEquals("Привет", Files.readFileToString(fromUrl));
        // makeDirectory on a path that is already a regular file must fail with IOException.
        try {
            Files.makeDirectory(text.getPath());
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void geoMapWidgetKeepsItsIframe() {
        // Only the iframe is kept and the trailing markup is dropped, and the iwloc value A is
        // rewritten to NEAR.
        assertEquals("<iframe src=\"http://maps.example/?iwloc=NEAR\"></iframe>",
                GeoMaps.canonizeWidget("<iframe src=\"http://maps.example/?iwloc=A\"></iframe><br/><small>link</small>"));
        // Markup with no iframe comes back unchanged, and null gives null.
        assertEquals("<div>no frame</div>", GeoMaps.canonizeWidget("<div>no frame</div>"));
        assertNull(GeoMaps.canonizeWidget(null));
    }

    @Test
    public void numbers() {
        // Numbers are zero-padded to the minimum width but never truncated, so 123 at width 2
        // stays "123".
        assertEquals("05", Numbers.toString(5, 2));
        assertEquals("123", Numbers.toString(123L, 2));
        assertTrue(Numbers.isOdd(-3));
        assertTrue(Numbers.isEven(0));
        assertTrue(Numbers.isInteger("-12"));
        // 2147483648 is Integer.MAX_VALUE + 1, so isInteger tests whether the text fits an int,
        // not merely whether it is all digits.
        assertFalse(Numbers.isInteger("2147483648"));
        assertFalse(Numbers.isInteger(null));
    }

    @Test
    public void objectsIfNull() {
        assertEquals("default", Objects.ifNull(null, "default"));
        assertEquals("value", Objects.ifNull("value", "default"));
        // The three-argument form returns the second argument for null and the third for any
        // non-null value; the value itself is never returned.
        assertEquals("no", Objects.ifNull(null, "no", "yes"));
        assertEquals("yes", Objects.ifNull(1, "no", "yes"));
    }

    @Test
    public void streamsReadFullyAndClose() throws IOException {
        // The 10000-byte input checks that toByteArray returns the entire stream and not just the
        // first chunk it reads.
        byte[] big = new byte[10000];
        new Random(2).nextBytes(big);
        assertArrayEquals(big, Streams.toByteArray(new ByteArrayInputStream(big)));
        // Without a charset, decoding matches the encoding of Strings.getBytes; with windows-1251
        // bytes, the charset passed in must be used.
        assertEquals("Тест", Streams.toString(new ByteArrayInputStream(Strings.getBytes("Тест"))));
        Charset cp1251 = Charset.forName("windows-1251");
        assertEquals("Тест", Streams.toString(new ByteArrayInputStream("Тест".getBytes(cp1251)), cp1251));
        // close accepts null and lets no IOException from the Closeable escape, so it can be
        // called from finally blocks.
        Streams.close(null);
        Streams.close(new Closeable() {
            public void close() throws IOException {
                throw new IOException("ignored");
            }
        });
    }

    @Test
    public void stringsChecksAndTrims() {
        assertEquals("Тест", Strings.newString(Strings.getBytes("Тест")));
        // With several arguments, isEmpty is true when any one of them is empty, and false when
        // there are no arguments at all.
        assertTrue(Strings.isEmpty("a", ""));
        assertFalse(Strings.isEmpty());
        assertTrue(Strings.isEmptyOrSpaces(" \u00a0\t"));
        assertFalse(Strings.isEmptyOrSpaces("\n"));
        assertTrue(Strings.isEmptyOrSpacesAndNLs(" \n"));
        // Text that is only whitespace becomes null; otherwise only the ends are trimmed and inner
        // spaces stay.
        assertNull(Strings.nullAndTrim(" \n "));
        assertEquals("a b", Strings.nullAndTrim(" a b "));
        // Each run of spaces, including no-break spaces, collapses to one space and the ends are
        // trimmed, while newlines are kept.
        assertEquals("a b\nc", Strings.stripSpaces(" a \u00a0 b\nc"));
        assertEquals("a", Strings.trim(" \n a \t"));
        // The Object overload compares string forms, so the integer 1 equals "1". Two nulls are
        // equal, but null and a value are not.
        assertTrue(Strings.stringsEqual((String) null, null));
        assertFalse(Strings.stringsEqual("a", null));
        assertTrue(Strings.stringsEqual((Object) 1, "1"));
        assertTrue(Strings.isMultiline("a\nb"));
    }

    @Test
    public void stringsBuildText() {
        assertEquals("1, 2", Strings.join(Arrays.asList(1, 2), ", "));
        // For arrays, the mapping function is applied to each element before the elements are
        // joined with the separator.
        assertEquals("[1]-[2]", Strings.join(new Integer[] { 1, 2 }, "-", i -> "[" + i + "]"));
        assertEquals("***", Strings.getStringOfChars('*', 3));
        // The result stays within the limit by keeping both ends: 16 characters with limit 10
        // become 3 + "..." + 4 = 10. Text already at the limit is returned as is.
        assertEquals("abc...mnop", Strings.shorten("abcdefghijklmnop", 10));
        assertEquals("abcdefghi", Strings.shorten("abcdefghi", 9));
        assertEquals("&lt;b&gt; &amp; &quot;", Strings.escapeHtml("<b> & \""));
        // Each word gets an upper-case first letter and lower-case rest, Cyrillic included.
        // Leading digits or signs are skipped, so "1abc" becomes "1Abc" and "$abc" becomes "$Abc".
        assertEquals("Hello Мир 1Abc", Strings.capitalizeWord("hELLO мИР 1abc"));
        assertEquals("$Abc", Strings.capitalizeWord("$abc"));
        assertEquals("x", Strings.ifTrue(true, "x") + Strings.ifTrue(false, "y"));
        // A trailing newline does not open another line, so "a\nb\n" counts as 2.
        assertEquals(2, Strings.countLines("a\nb\n"));
        assertEquals("\"a\"", Strings.quote("a"));
        // Text that is already wrapped in «» is not quoted again.
        assertEquals("«a»", Strings.quote("«a»"));
        // Each kept line keeps its newline, and asking for more lines than exist returns the text
        // unchanged.
        assertEquals("a\nb\n", Strings.getFirstLines("a\nb\nc", 2));
        assertEquals("a\nb", Strings.getFirstLines("a\nb", 5));
        // The cut falls at the last word boundary within the limit and "..." is appended. "один
        // два" has 8 characters, while adding "три" would make 12. With no space inside the limit,
        // the cut is made at exactly 10 characters ("одиндватри").
        assertEquals("один два...", Strings.cutText("один два три четыре", 10));
        assertEquals("одиндватри...", Strings.cutText("одиндватричетыре", 10));
        assertEquals("short", Strings.cutText("short", 10));
    }

    @Test
    public void cropTwoLines() {
        // Line one breaks at a word boundary and the remaining text moves to line two. Line two is
        // cut mid-word with "..." when the rest does not fit.
        Strings.TwoLinesCrop crop = Strings.cropTwoLines("Это довольно  длинная строка текста для проверки обрезки", 20, 5);
        assertEquals("Это довольно", crop.line1);
        assertEquals("длинная строка текс...", crop.line2);
        // Text that fits on line one leaves line two empty rather than null.
        crop = Strings.cropTwoLines("Одно слово", 20, 5);
        assertEquals("Одно слово", crop.line1);
        assertEquals("", crop.line2);
        // When even the first word exceeds the width, it is cut on line one with "..." and line
        // two stays empty.
        crop = Strings.cropTwoLines("Длинноеоченьслово и ещё", 10, 5);
        assertEquals("Длинноеоч...", crop.line1);
        assertEquals("", crop.line2);
    }

    @Test
    public void threads() throws Exception {
        final AtomicBoolean interrupted = new AtomicBoolean();
        // Threads.sleep reports an interrupt as ThreadInterruptedException, and the worker records
        // it so the test can see that the interrupt arrived.
        Thread sleeper = Threads.startDaemonThread("sleeper", () -> {
            try {
                Threads.sleep(60000);
            } catch (ThreadInterruptedException e) {
                interrupted.set(true);
            }
        });
        assertTrue(sleeper.isDaemon());
        assertEquals("sleeper", sleeper.getName());
        // interruptAndJoin must wait for the thread to end, otherwise the flag could be read
        // before the worker sets it. The next call checks that it also accepts null.
        Threads.interruptAndJoin(sleeper);
        assertTrue(interrupted.get());
        Threads.interruptAndJoin(null);
        // Threads from the factory are daemons named with the prefix and a counter that starts at
        // 0.
        Thread first = Threads.getDaemonThreadFactory("pool").newThread(() -> { });
        assertTrue(first.isDaemon());
        assertEquals("pool-0", first.getName());
    }
}
