package ru.brirerex.common.util.parser;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.brirerex.common.util.Pair;
import ru.brirerex.common.util.Strings;

/**
 * Converts a Russian date string into a {@link ru.brirerex.common.util.parser.RichDate RichDate} object. The string may contain a single date or an interval of dates
 * with precision up to year, season, month, week or day, a leading recurrence word and a trailing comment in parentheses.
 */
public class RichDateParser extends Parser {
    /**
     * Working buffer. Each extract step cuts away the part it recognised, so the order of the
     * calls in parse and parseRoughDate determines what each step sees.
     */
    private String string;

    @Nullable
    public static RichDate parseRichDate(@Nullable String roughDateAsString) throws ParseException {
        RichDateParser parser = new RichDateParser(roughDateAsString);
        return parser.parse();
    }

    private RichDateParser(@Nullable String roughDateAsString) throws ParseException {
        string = roughDateAsString;
    }

    /**
     * Parses given date string as a {@link ru.brirerex.common.util.parser.RichDate RichDate} object.
     *
     * @return Parsed date object or {@code null} if nothing could be parsed.
     * @throws ru.brirerex.common.util.parser.ParseException Thrown when a date or an interval part has a bad format.
     */
    private RichDate parse() {
        // Nullable case support
        if (string == null) return null;

        string = stripSpaces(string);

        // The comment is cut first because it is anchored at the end. dateStringWithoutComment is
        // captured before the recurrence word is removed.
        String comment = extractComment();
        String dateStringWithoutComment = string;

        Recurrence recurrence = extractRecurrence();

        Pair<String, String> intervalStrings = parseInterval();
        RichDate result;
        if (intervalStrings == null) {
            // ---- Single date case ----
            RoughDate date = parseRoughDate(string, null);
            if (date == null && comment == null && recurrence == null) {
                return null;
            }
            result = new RichDate(date, dateStringWithoutComment);
        } else {
            RoughDate end;
            try {
                // The end is parsed first because it fills in missing fields of the beginning. For
                // example, in "с 5 по 10 мая" the beginning "5" takes its month from the end.
                end = parseRoughDate(intervalStrings.snd, null);
            } catch (Exception e) {
                // Any failure, including a ParseException, is rewrapped to say which side of the
                // interval failed.
                throw new ParseException("Could not parse rough date interval end", e);
            }
            RoughDate beginning;
            try {
                beginning = parseRoughDate(intervalStrings.fst, end);
            } catch (Exception e) {
                throw new ParseException("Could not parse rough date interval beginning", e);
            }
            // ---- Date interval case ----
            if (beginning == null && end == null) {
                // Both sides are empty, as in a lone "-".
                if (comment == null && recurrence == null) {
                    // Parse fail
                    return null;
                }
                // that was dataless commented interval string case
                result = new RichDate(null, dateStringWithoutComment);
            } else {
                result = new RichDate(beginning, end, dateStringWithoutComment);
            }
        }
        result.setComment(comment);
        result.setRecurrence(recurrence);
        return result;
    }

    /**
     * Cuts a trailing parenthesised string off the date string and returns it as a comment. If the parentheses contain nothing but spaces, the comment is {@code null}.
     *
     * @return Trimmed string from the trailing parentheses or {@code null} if there are none or they contain nothing.
     */
    @Nullable
    private String extractComment() {
        // Only a final parenthesised group without nested parentheses is taken. In "x (а) (б)" the
        // comment is "б".
        Matcher matcher = Pattern.compile("\\(([^()]*)\\)$").matcher(string);
        if (!matcher.find()) {
            return null;
        }
        String comment = matcher.group(1).trim();
        string = string.substring(0, string.length() - matcher.group().length()).trim();
        comment = comment.trim(); // unparenthesed comments are trimmed
        if (Strings.isEmptyOrSpaces(comment)) {
            comment = null;
        }
        return comment;
    }

    /**
     * Cuts out a leading recurrence word, if one could be found.
     * @return {@code null} if no recurrence is found and {@link Recurrence} denoting a recurrence period otherwise.
     */
    private Recurrence extractRecurrence() {
        // Each word must be followed by a space or the end of the string, so a longer word that
        // starts with one of these is not matched.
        List<Pair<String, Recurrence>> recurrenceWords = Arrays.asList(
                new Pair<String, Recurrence>("ежегодно", Recurrence.ANNUAL),
                new Pair<String, Recurrence>("биеннале", Recurrence.BIENNAL),
                new Pair<String, Recurrence>("раз в два года", Recurrence.BIENNAL),
                new Pair<String, Recurrence>("раз в 2 года", Recurrence.BIENNAL),
                new Pair<String, Recurrence>("раз в три года", Recurrence.TRIENNAL));
        for (Pair<String, Recurrence> recurrenceWord : recurrenceWords) {
            Matcher matcher = Pattern.compile("^" + recurrenceWord.fst + "( |$)").matcher(string);
            if (matcher.find()) {
                string = string.substring(matcher.group().length()).trim();
                return recurrenceWord.snd;
            }
        }
        return null;
    }

    /**
     * Splits date string to two dates from both sides from first encountered interval word coming from some ordered array. If none found, then {@code null} is returned.
     *
     * @return Two dates or {@code null}.
     */
    @Nullable
    private Pair<String, String> parseInterval() {
        // A short form date such as "12-03-2011" is not split at its dashes.
        if (parseAsShortFormDate() != null) return null;
        // The order matters. "с … по" is tried before the open "с …" form; otherwise "с 1 по 5"
        // would become an open interval beginning "1 по 5". Open forms leave one side empty, which
        // parses to null. Greedy groups split at the last separator.
        for (String pattern : new String[] { "с (.*) по (.*)", "с (.*) до (.*)", "с (.*)()", "()по (.*)", "()до (.*)", "(.*)-(.*)", "(.*)–(.*)", "(.*)—(.*)" }) {
            Matcher m = Pattern.compile(pattern).matcher(string);
            if (m.matches()) {
                return new Pair<String, String>(m.group(1).trim(), m.group(2).trim());
            }
        }
        return null;
    }

    /**
     * Parses given single date string as  {@link ru.brirerex.common.util.parser.RoughDate RoughDate} object.
     *
     * @param singleDateString Date string to parse.
     * @param completingDate   Date (possibly {@code null}) to use as default when is needed (i.e. if singleDateString contains only month and completingDate contains year).
     * @return Parsed date object or {@code null} if argument string was empty.
     * @throws ru.brirerex.common.util.parser.ParseException If date string has wrong format.
     */
    @Nullable
    private RoughDate parseRoughDate(@NotNull final String singleDateString, @Nullable RoughDate completingDate) {
        // Replaces the working buffer, so each side of an interval is parsed on its own.
        string = singleDateString;
        if (Strings.isEmptyOrSpaces(string)) return null;

        RoughDate.Part part = RoughDate.Part.WHOLE;
        // The short numeric form must match the whole string, before any part, year or month words
        // are cut.
        RoughDate result = parseAsShortFormDate();
        if (result == null) {
            // The part word is cut from the front, then the year and the month from the end. The
            // remaining text decides between the week and day forms.
            part = extractPart();
            Integer year = extractYear();
            // For example, "2010 г." leaves nothing after the year, giving year precision.
            if (year != null && Strings.isEmptyOrSpaces(string)) {
                // data consists solely of year information
                result = RoughDate.createWithYearPrecision(year);
            } else {
                result = parseAsSeasonDate();
                if (result == null) {
                    Integer month = extractMonth();
                    if (!Strings.isEmptyOrSpaces(string)) {
                        // something more remained
                        result = parseAsWeekDate(month, completingDate);
                        if (result == null) {
                            result = parseAsLongFormDate(month, completingDate);
                        }
                    } else {
                        // A bare part word borrows the month of a month-precision end. For
                        // example, "с начала по конец мая" gives the beginning of May.
                        if (month == null && part != RoughDate.Part.WHOLE && completingDate != null
                                && completingDate.getPrecision() == RoughDate.Precision.MONTH) {
                            // like "первой части этого месяца"
                            month = completingDate.getMonth();
                        }
                        if (month != null) {
                            result = RoughDate.createWithMonthPrecision(month);
                        }
                    }
                }
                if (result != null) {
                    // An explicit year wins. Otherwise the completing date's year is copied, and
                    // it may be null.
                    if (year != null) {
                        result.setYear(year);
                    } else if (completingDate != null) {
                        result.setYear(completingDate.getYear());
                    }
                }
            }
        }
        // Anything left unrecognised ends in ParseException, never in null.
        if (result == null) {
            throw new ParseException("None of precision level formats matches given string");
        }
        result.setPart(part);
        return result;
    }

    @Nullable
    private Integer extractYear() {
        // russian year word forms: г | г. | год | года | году
        // groups: 1 (optional "в ") | 2 (year digits)
        String yearWordPattern = "(?:|( )?г(\\.)?| год| года| году)";
        // The year is four digits at the very end, optionally preceded by "в " and followed by one
        // of the year word forms.
        Matcher matcher = Pattern.compile("(в )?(\\d{4})" + yearWordPattern + "$").matcher(string);
        if (matcher.find()) {
            String yearDigits = matcher.group(2);
            if (Strings.isEmptyOrSpaces(yearDigits)) throw new ParseException("Year specified without year digits");
            string = string.substring(0, string.length() - matcher.group().length()).trim();
            return Integer.valueOf(yearDigits);
        }
        return null;
    }

    @Nullable
    private RoughDate parseAsShortFormDate() {
        // Each pattern must match the whole string. The month is written from 1 and RoughDate counts
        // it from 0, like Calendar.MONTH. There is no range check here.
        for (String pattern : new String[] { "(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})", "(\\d{1,2})/(\\d{1,2})/(\\d{4})", "(\\d{1,2})-(\\d{1,2})-(\\d{4})" }) {
            Matcher m = Pattern.compile(pattern).matcher(string);
            if (m.matches()) {
                int day = Integer.valueOf(m.group(1));
                int month = Integer.valueOf(m.group(2)) - 1;
                int year = Integer.valueOf(m.group(3));
                return RoughDate.createWithDatePrecision(day, month, year);
            }
        }
        return null;
    }

    @NotNull
    private RoughDate.Part extractPart() {
        List<Pair<String, RoughDate.Part>> partWords = Arrays.asList(
                new Pair<String, RoughDate.Part>("начал(?:о|а|е)", RoughDate.Part.BEGINNING),
                new Pair<String, RoughDate.Part>("середин(?:а|ы|е)", RoughDate.Part.MIDDLE),
                new Pair<String, RoughDate.Part>("кон(?:ец|це|ца)", RoughDate.Part.END));
        for (Pair<String, RoughDate.Part> partWord : partWords) {
            // "в " before the part word is optional and is cut together with it.
            Matcher matcher = Pattern.compile("(?:в )?" + partWord.fst).matcher(string);
            if (matcher.find()) {
                string = string.substring(matcher.group().length()).trim();
                return partWord.snd;
            }
        }
        return RoughDate.Part.WHOLE;
    }

    @Nullable
    private RoughDate parseAsSeasonDate() {
        List<Pair<String, RoughDate.Season>> seasonWords = Arrays.asList(
                new Pair<String, RoughDate.Season>("зим(?:а|ы|ой|у)", RoughDate.Season.WINTER),
                new Pair<String, RoughDate.Season>("весн(?:а|ы|ой|у)", RoughDate.Season.SPRING),
                new Pair<String, RoughDate.Season>("лет(?:о|а|ом)", RoughDate.Season.SUMMER),
                new Pair<String, RoughDate.Season>("осен(?:ь|и|ью)", RoughDate.Season.AUTIMN));

        for (Pair<String, RoughDate.Season> seasonWord : seasonWords) {
            Matcher matcher = Pattern.compile(seasonWord.fst).matcher(string);
            // The season word must be the entire remaining string, once the part and year have
            // been cut.
            if (matcher.matches()) {
                return RoughDate.createWithSeasonPrecision(seasonWord.snd);
            }
        }
        return null;
    }

    /**
     * @return Month value ({@link java.util.Calendar#JANUARY}, {@link java.util.Calendar#FEBRUARY} etc. or {@code null} if not specified.
     */
    @Nullable
    private Integer extractMonth() {
        List<Pair<String, Integer>> monthWords = Arrays.asList(
                new Pair<String, Integer>("январ(?:ь|я|е)", Calendar.JANUARY),
                new Pair<String, Integer>("феврал(?:ь|я|е)", Calendar.FEBRUARY),
                new Pair<String, Integer>("март(?:|а|е)", Calendar.MARCH), new Pair<String, Integer>("апрел(?:ь|я|е)", Calendar.APRIL),
                new Pair<String, Integer>("ма(?:й|я|е)", Calendar.MAY), new Pair<String, Integer>("июн(?:ь|я|е)", Calendar.JUNE),
                new Pair<String, Integer>("июл(?:ь|я|е)", Calendar.JULY), new Pair<String, Integer>("август(?:|а|е)", Calendar.AUGUST),
                new Pair<String, Integer>("сентябр(?:ь|я|е)", Calendar.SEPTEMBER), new Pair<String, Integer>("октябр(?:ь|я|е)", Calendar.OCTOBER),
                new Pair<String, Integer>("ноябр(?:ь|я|е)", Calendar.NOVEMBER),
                new Pair<String, Integer>("декабр(?:ь|я|е)", Calendar.DECEMBER));
        for (Pair<String, Integer> monthWord : monthWords) {
            // Anchored at the end, so a day number or week words before the month stay in the
            // buffer.
            Matcher matcher = Pattern.compile("(в )?" + monthWord.fst + "$").matcher(string);
            if (matcher.find()) {
                string = string.substring(0, string.length() - matcher.group().length()).trim();
                return monthWord.snd;
            }
        }
        return null;
    }

    @Nullable
    private RoughDate parseAsWeekDate(@Nullable Integer month, @Nullable RoughDate completingDate) {
        List<Pair<String, Integer>> weekWords = Arrays.asList(new Pair<String, Integer>("(?:1|первая|первой|первую)", 1),
                new Pair<String, Integer>("(?:2|вторая|второй|вторую)", 2), new Pair<String, Integer>("(?:3|третья|третьей|третей|третью)", 3),
                new Pair<String, Integer>("(?:4|последняя|последней|последнюю|четвертая|четвертой|четвертую)", 4));
        // "неделя" becomes optional only when borrowing the month from a week-precision end. For
        // example, in "с первой по третью неделю марта" the beginning "первой" takes March.
        boolean completing = completingDate != null && completingDate.getPrecision() == RoughDate.Precision.WEEK && month == null;
        if (completing || month != null) {
            for (Pair<String, Integer> weekWord : weekWords) {
                Matcher matcher = Pattern.compile("(в )?" + weekWord.fst + "( недел(?:я|ю|и))" + (completing ? "?" : "")).matcher(string);
                if (matcher.matches()) {
                    return RoughDate.createWithWeekPrecision(weekWord.snd, completing ? completingDate.getMonth() : month);
                }
            }
        }
        return null;
    }

    /**
     * Recognizes given string as string containing a single 1 or 2-digit number and interprets it as day number of the given month or of the month taken from {@code completingDate}.
     *
     * @param month          Month value or {@code null}.
     * @param completingDate Date to taken a month value from when {@code month} is {@code null}.
     * @return Rough date object containing day and month value or {@code null} if no month is available or the string is not a 1 or 2-digit number.
     */
    @Nullable
    private RoughDate parseAsLongFormDate(@Nullable Integer month, @Nullable RoughDate completingDate) {
        // A bare day borrows the month only from a day-precision end, as in "с 5 по 10 мая".
        boolean completing = completingDate != null && completingDate.getPrecision() == RoughDate.Precision.DATE && month == null;
        if (completing || month != null) {
            // One or two digits, with no range check on the day.
            Matcher matcher = Pattern.compile("\\d{1,2}").matcher(string);
            if (matcher.matches()) {
                return RoughDate.createWithDatePrecision(Integer.valueOf(matcher.group()), completing ? completingDate.getMonth() : month);
            }
        }
        return null;
    }
}
