package ru.brirerex.common.util.parser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Phones extends Parser {
    /**
     * Parses a phone list as a list of {@link ru.brirerex.common.util.parser.Phone Phone} objects. Lines are separated by newlines or {@code ';'}, phones within a line
     * by {@code ','}. A line may start with a note separated from its phones by a colon; the note is stored as the comment of every phone of that line.
     * <p/>
     * If a phone number cannot be parsed, then this record is omitted, but others may be included in result.
     *
     * @param phonesString String to parse phone list from.
     * @return List of parsed {@link ru.brirerex.common.util.parser.Phone Phone} objects.
     */
    public static List<Phone> parsePhones(String phonesString) {
        List<Phone> phones = new ArrayList<Phone>();
        for (String line : splitPhonesString(phonesString)) {
            // IGNORE drops unparseable phones silently, so a line with no valid phone adds
            // nothing.
            List<Phone> phonesFromLine = parsePhoneLine(line, ErrorHandling.IGNORE);
            phones.addAll(phonesFromLine);
        }
        return phones;
    }

    /**
     * Parses phone list like described in {@link Phones#parsePhones(String) parsePhones} method, but stops after first parsed phone and returns it.
     *
     * @param phoneString String to parse first recognizable phone from.
     * @return If there is no phone in string then {@code null} is returned and in other case first phone number written as {@link ru.brirerex.common.util.parser.Phone Phone}.
     */
    public static Phone parseFirstPhone(String phoneString) {
        // Stops at the first line that yields a phone. Later lines are never parsed, so their
        // errors don't matter here.
        for (String line : splitPhonesString(phoneString)) {
            List<Phone> phoneFromLine = parsePhoneLine(line, ErrorHandling.IGNORE);
            if (!phoneFromLine.isEmpty()) {
                return phoneFromLine.get(0);
            }
        }
        // Reached for null input, for empty input, and when no line yields a phone.
        return null;
    }

    /**
     * Checks given string for any unparseable phones.
     *
     * @param phonesString String to check for unparsed phone numbers.
     */
    @Deprecated
    public static void checkPhones(String phonesString) {
        // Throws on the first bad line and returns normally otherwise. Lines before the bad one
        // have already been parsed and discarded.
        for (String line : splitPhonesString(phonesString)) {
            parsePhoneLine(line, ErrorHandling.THROW_EXCEPTION);
        }
    }

    /**
     * Reparses the string and writes each phone in its getPhoneString form, one per line. Returns
     * null, never an empty string, when nothing parses.
     */
    public static String canocalizePhoneString(String nonCanonicalPhoneString) {
        List<Phone> list = parsePhones(nonCanonicalPhoneString);
        if (list.isEmpty()) {
            return null;
        }
        StringBuffer res = new StringBuffer();
        boolean isFirst = true;
        for (Phone phone : list) {
            if (!isFirst) {
                res.append("\n");
            }
            res.append(phone.getPhoneString());
            isFirst = false;
        }
        return res.toString();
    }

    /**
     * Splits given string into strings by {@code ';'} and {@code '\n'} characters.
     *
     * @param phonesString String to split.
     * @return List of strings.
     */
    static List<String> splitPhonesString(String phonesString) {
        if (phonesString == null) return Collections.emptyList();
        // The "+" merges runs of separators, so "a;;b" gives two items. A leading separator still
        // gives an empty first item, which yields no phone; in THROW_EXCEPTION mode that item
        // throws. Trailing empty items are dropped by split.
        return Arrays.asList(phonesString.split("[\n;]+"));
    }

    /**
     * Parses a phones in line. Also parses line itself for optional comment (taken as everything till first {@code ':'}).
     *
     * @param phoneLine   String to parse phones in single comment.
     * @param errorHandling Define what to do when parsing fails: skip unparsed phones or throw an exception.
     * @return List of parsed {@link ru.brirerex.common.util.parser.Phone Phone} objects with equal comment.
     */
    static List<Phone> parsePhoneLine(String phoneLine, ErrorHandling errorHandling) {
        List<Phone> phones = new ArrayList<Phone>();
        // Group 1 is everything before the first colon and is null when the line has no colon.
        // Group 2 is the rest.
        Matcher phoneCommentMatcher = Pattern.compile("^(?:([^:]+):)?(.*)$").matcher(phoneLine);
        boolean matcherFound = phoneCommentMatcher.find();
        if (!matcherFound && errorHandling == ErrorHandling.THROW_EXCEPTION) throw new RuntimeException("Could not parse: " + phoneLine);
        if (matcherFound) {
            String comment = phoneCommentMatcher.group(1);
            String phonesInLine = phoneCommentMatcher.group(2);
            // Every phone in the line gets the same comment. For example, "Office: +7 495 1234567,
            // +7 495 7654321" gives two phones, both commented "Office".
            for (String phoneNumber: phonesInLine.split(",")) {
                // The character check only has effect in THROW_EXCEPTION mode; in IGNORE mode
                // every piece goes on to parsePhone. Without UNICODE_CHARACTER_CLASS, \w covers
                // ASCII only, so Cyrillic letters count as unknown symbols.
                if (!phoneNumber.matches("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*") && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    // Removing all allowed characters leaves just the offending ones for the
                    // message.
                    throw new IllegalArgumentException(MessageFormat.format("Could not parse, unknown symbols ''{0}'' in : {1}", phoneNumber.replaceAll("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*", ""), phoneLine));
                }
                Phone phone = parsePhone(phoneNumber);
                if (phone == null && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    throw new IllegalArgumentException("Could not parse: " + phoneLine);
                }
                if (phone != null) {
                    phone.comment = comment;
                    phones.add(phone);
                }
            }
        }
        return phones;
    }

    /**
     * Parses a given string as a {@link ru.brirerex.common.util.parser.Phone Phone} number. Argument string is assumed not containing optional comment. The string must consist of a country
     * code, a town code, a local number of 5 to 8 digits and an optional extension after {@code '#'}; otherwise {@code null} is returned.
     *
     * @param phoneString String to parse as a phone number.
     * @return {@link ru.brirerex.common.util.parser.Phone Phone} object or {@code null}.
     */
    static Phone parsePhone(String phoneString) {
        Phone phone = new Phone();

        //Regex to parse string like +49 (421) 3333333 # 123
        //Country and town codes are saved in separate groups, the local number is in one group,
        //extension is in last group if present and contains digits only.
        Matcher countryTownMatcher = Pattern.compile(MessageFormat.format(
                "^\\s*[+]?{0}(\\d+){0}(\\d+){0}([\\d-\\s]+)(?:#\\s*(\\d+))?\\s*$", "[\\s-()]*")).matcher(phoneString);
        if (!countryTownMatcher.find()) {
            return null;
        }

        String countryCode = countryTownMatcher.group(1);
        try {
            phone.countryCode = CountryCode.getCountry(Integer.valueOf(countryCode));
            // getCountry and getTown never return null: an unknown code gives an unnamed one, and
            // the phone is still returned.
            if (phone.countryCode != null) {
                String townCode = countryTownMatcher.group(2);
                phone.townCode =TownCode.getTown(phone.countryCode, Integer.valueOf(townCode));
            }
        } catch (NumberFormatException e) {
            // A code too long for an int, as in a run of twelve digits, is no phone.
            return null;
        }
        String phoneUnformatted = countryTownMatcher.group(3);
        // Separators inside the local part are stripped, and the digits are regrouped by their
        // count.
        StringBuilder phoneDigits = new StringBuilder(phoneUnformatted.replaceAll("[^\\d]", ""));
        int length = phoneDigits.length();
        // Hyphens are inserted at the higher index first so the lower index stays valid. Examples:
        // 12345 gives 12-345, 123456 gives 123-456, 1234567 gives 123-45-67, 12345678 gives
        // 123-456-78.
        if (length == 5) {
            phone.phoneNumber = phoneDigits.insert(2, '-').toString();
        } else if (length == 6) {
            phone.phoneNumber = phoneDigits.insert(3, '-').toString();
        } else if (length == 7) {
            phone.phoneNumber = phoneDigits.insert(5, '-').insert(3, '-').toString();
        } else if (length == 8) {
            phone.phoneNumber = phoneDigits.insert(6, '-').insert(3, '-').toString();
        } else return null;

        // Null when there is no '#' part.
        phone.extension = countryTownMatcher.group(4);

        return phone;
    }
}
