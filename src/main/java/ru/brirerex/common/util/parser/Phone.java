package ru.brirerex.common.util.parser;

import java.text.MessageFormat;

/**
 * Fields are filled by the parser in this package. There are no setters.
 */
public class Phone {
    CountryCode countryCode;
    TownCode townCode;
    String phoneNumber;
    String extension;
    String comment;

    /**
     * Returns a nicely formatted phone string with all the useful information
     * Example output:
     *      Склад: +7 (843) 123-34-35#345
     */
    public String getPhoneString() {
        // countryCode and townCode must both be set, since both are dereferenced here.
        StringBuilder res = new StringBuilder();
        if (comment != null) {
            res.append(MessageFormat.format("{0}: ", comment));
        }
        // Codes go through Integer.toString so MessageFormat adds no grouping separator to a code
        // such as 8443.
        res.append(MessageFormat.format("+{0} ({1}) {2}",
                Integer.toString(countryCode.getPhoneCode()),
                Integer.toString(townCode.getPhoneCode()),
                phoneNumber));
        if (extension != null) {
            res.append(MessageFormat.format("#{0}", extension));
        }

        return res.toString();
    }

    /**
     * Will be initialized if the phone number has a countryCode specified, otherwise will be null
     */
    public CountryCode getCountry() {
        return countryCode;
    }

    /**
     * Will be initialized if the phone number has a townCode specified, otherwise will be null
     */
    public TownCode getTown() {
        return townCode;
    }

    /**
     * The actual phone number (last part of the phone. Example 134-45-46)
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Additional number for the phone
     */
    public String getExtension() {
        return extension;
    }

    /**
     * A comment for the phone
     */
    public String getComment() {
        return comment;
    }
}
