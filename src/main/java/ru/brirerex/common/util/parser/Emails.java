/*
 * Splits email lists at newlines and semicolons. Each line may start with "comment:" followed by
 * comma-separated addresses. Every address is checked against EMAIL_PATTERN, lowercased, and given
 * its line's comment. The public methods choose IGNORE or THROW_EXCEPTION handling.
 */
package ru.brirerex.common.util.parser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Emails extends Parser {

    public static final String EMAIL_PATTERN = "[\\w.%-]+@[\\w.-]+\\.[a-zA-Z]{2,4}";

    /**
     * Parse emails into a list of separate emails.
     *
     * Will return empty if no emails could be parsed
     */
    public static List<Email> parseEmails(String emailsString) {
        List<Email> emails = new ArrayList<Email>();
        for (String line : splitEmailsString(emailsString)) {
            List<Email> emailsFromLine = parseEmailLine(line, ErrorHandling.IGNORE);
            emails.addAll(emailsFromLine);
        }
        return emails;
    }

    /**
     * Parse out the first valid email address from the provided string.
     */
    public static Email parseFirstEmail(String emailsString) {
        for (String line : splitEmailsString(emailsString)) {
            List<Email> emailFromLine = parseEmailLine(line, ErrorHandling.IGNORE);
            if (!emailFromLine.isEmpty()) {
                return emailFromLine.get(0);
            }
        }

        return null;
    }

    /**
     * Checks the email string, will throw an exception if there is a problem parsing any of the email addresses.
     */
    public static void checkEmails(String emailsString) {
        for (String line : splitEmailsString(emailsString)) {
            parseEmailLine(line, ErrorHandling.THROW_EXCEPTION);
        }
    }

    /**
     * Returns null, not an empty string, when nothing parses.
     */
    public static String canocalizeEmailString(String nonCanonicalEmailString) {
        List<Email> list = parseEmails(nonCanonicalEmailString);
        if (list.isEmpty()) {
            return null;
        }
        StringBuffer res = new StringBuffer();
        boolean isFirst = true;
        for (Email email : list) {
            if (!isFirst) {
                res.append("\n");
            }
            res.append(email.getEmailString());
            isFirst = false;
        }
        return res.toString();
    }

    static List<String> splitEmailsString(String emailsString) {
        if (emailsString == null) {
            return Collections.emptyList();
        }

        // split every line of the intput into a list
        return Arrays.asList(emailsString.split("[\n;]+"));
    }

    static List<Email> parseEmailLine(String emailLine, ErrorHandling errorHandling) {

        List<Email> emails = new ArrayList<Email>();

        Matcher emailCommentMatcher = Pattern.compile("^\\s*(?:([^:]+?)\\s*:)?(.*)$").matcher(emailLine);
        boolean matcherFound = emailCommentMatcher.find();

        if (!matcherFound && errorHandling == ErrorHandling.THROW_EXCEPTION) {
            throw new RuntimeException("Could not parse: " + emailLine);
        }

        if (matcherFound) {
            String comment = emailCommentMatcher.group(1);
            String emailsInLine = emailCommentMatcher.group(2);


            for (String emailString : emailsInLine.split(",")) {
                // The character check applies only in THROW mode. The message lists the offending
                // characters by deleting every allowed one.
                if (!emailString.matches("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*") && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    throw new IllegalArgumentException(MessageFormat.format("Could not parse, unknown symbols ''{0}'' in : {1}", emailString.replaceAll("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*", ""), emailLine));
                }

                // An empty piece, as after a trailing comma, yields null: it rejects the whole
                // line in THROW mode and is skipped in IGNORE mode.
                Email email = parseEmail(emailString);

                if (email == null && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    throw new IllegalArgumentException("Could not parse: " + emailLine);
                } else if (email != null) {
                    email.comment = comment;
                    emails.add(email);
                }
            }
        }

        return emails;
    }

    static Email parseEmail(String emailString) {
        Email email = new Email();

        // The piece must be exactly one address, surrounded only by whitespace.
        Matcher emailMatcher = Pattern.compile("^\\s*(" + EMAIL_PATTERN + ")\\s*$").matcher(emailString);
        if (!emailMatcher.find()) {
            return null;
        }

        email.email = emailMatcher.group(1).toLowerCase();

        return email;
    }

    public static boolean isValidEmail(@NotNull String emailString) {
        return emailString.matches(EMAIL_PATTERN);
    }

}
