/*
 * Splits free-text address lists at newlines and semicolons and parses each line into an Address.
 * Lists and first-match lookups use IGNORE mode, while checkAddresses uses THROW_EXCEPTION mode.
 * parseAddressLine first removes a trailing parenthesised note. It then feeds comma-separated
 * parts through getNextPart in this order: optional "description:" prefix, postal code, country
 * and region, "г." city, street, house, rooms. Running out of parts ends parsing successfully.
 */
package ru.brirerex.common.util.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Addresses extends Parser {
	public static final Log log = LogFactory.getLog(Address.class);

	/**
	 * Parse address into a list of separate addresses.
	 *
	 * Will return empty if no addresses could be parsed
	 */
	public static List<Address> parseAddresses(String addressesString) {
		// parseAddressLine returns an Address on every path, so unparseable lines are kept here
		// too, with parsed false and their raw text as display string.
		List<Address> addresses = new ArrayList<>();
		for (String line : splitAddressesString(addressesString)) {
			Address address = parseAddressLine(line, ErrorHandling.IGNORE);
            if (address != null) {
                addresses.add(address);
            }
		}
		return addresses;
	}

    /**
     * Parse out the first address from the provided string.
     */
    public static Address parseFirstAddress(String addressString) {
        for (String line : splitAddressesString(addressString)) {
            Address address = parseAddressLine(line, ErrorHandling.IGNORE);
            if (address != null) {
                return address;
            }
        }

        return null;
    }

	/**
	 * Checks the address string, will throw an exception if there is a problem parsing any of the addresses.
	 */
	public static void checkAddresses(String addressString) {
		for (String line : splitAddressesString(addressString)) {
			parseAddressLine(line, ErrorHandling.THROW_EXCEPTION);
		}
	}

	public static String canonicalizeAddressString(String nonCanonicalAddressString) {
		StringBuffer res = new StringBuffer();
		boolean isFirst = true;
		for (Address address : parseAddresses(nonCanonicalAddressString)) {
			if (!isFirst) {
                res.append("\n");
            }
			res.append(address.getAddressString());
			isFirst = false;
		}
		return res.toString();
	}

	/**
	 * Example: "a;;b\nc" gives ["a","b","c"]. A leading separator produces an empty first element,
	 * and the returned list is fixed-size.
	 */
	static List<String> splitAddressesString(String addressesString) {
		if (addressesString == null) {
            return Collections.emptyList();
        }

		// split every line of the intput into a list
		return Arrays.asList(addressesString.split("[\n;]+"));
	}

    static Address parseAddressLine(String addressLineString, ErrorHandling errorHandling) {
        Address address = new Address();
        address.rawAddress = addressLineString;

        // Example: "Склад: 420000, Россия, г. <city>, <street>, 5 (вход со двора)." sets
        // homeDescription to "вход со двора" and keeps the text before "(" for splitting.
        Matcher matcher = Pattern.compile("^\\s*([^(]+)\\(([^)]+)\\)[.\\s]*$").matcher(addressLineString);
        if (matcher.find()) {
            address.homeDescription = matcher.group(2);
            addressLineString = matcher.group(1);
        }

        // Parts are pushed in reverse so that popping returns them left to right, each trimmed.
        Stack<String> parts = new Stack<String>();
        String[] partsArray = addressLineString.split(",");
        for (int i = partsArray.length - 1; i >= 0; i--) {
            parts.push(partsArray[i].replaceAll("^\\s+|\\s+$", ""));
        }

	    // A blank line makes the first getNextPart throw, so it returns marked parsed with every
	    // field null.
	    try {
            String part = getNextPart(parts);
		    matcher = Pattern.compile("^\\s*([^:]*?)\\s*:\\s*(.*?)\\s*$").matcher(part);
		    if (matcher.find()) {
			    // A purely numeric prefix such as "12: ..." is rejected as a description.
			    if (matcher.group(1).matches("\\s*\\d+\\s*")) {
				    if (errorHandling == ErrorHandling.THROW_EXCEPTION) {
					    throw new IllegalArgumentException("Incorrect format of address, description is a digit: " + addressLineString);
				    } else {
					    return address;
				    }
			    }
			    address.description = matcher.group(1);
			    part = matcher.group(2);
		    }

		    if (part.matches("\\d{5,6}")) {
			    address.postalCode = Integer.valueOf(part);
                part = getNextPart(parts);
	        }

		    // i counts the parts seen before "г.": part 1 is the country and part 2 the region.
		    // "г." as part 1, a third non-city part, or any non-Cyrillic part rejects the line.
		    // "Россия, Татарстан, г. Казань" sets all three fields.
		    int i = 1;
		    while (true) {
                matcher = Pattern.compile("^г\\.\\s*(.*?)\\s*$").matcher(part);
			    if (matcher.find()) {
				    if (i == 1) {
					    if (errorHandling == ErrorHandling.THROW_EXCEPTION) {
						    throw new IllegalArgumentException("Incorrect format of address, should contain countryCode: " + addressLineString);
					    } else {
						    return address;
					    }
				    }
				    address.city = matcher.group(1);
				    break;
			    } else if (!part.matches("[\\sа-яА-Я\\-]+")) {
				    if (errorHandling == ErrorHandling.THROW_EXCEPTION) {
					    throw new IllegalArgumentException("Incorrect format of address, countryCode or region is strange (" + part + "): " + addressLineString);
				    } else {
					    return address;
				    }
			    }

			    switch (i) {
				    case 1:
					    address.country = part;
					    break;
				    case 2:
					    address.region = part;
					    break;
				    default:
					    if (errorHandling == ErrorHandling.THROW_EXCEPTION) {
						    throw new IllegalArgumentException("Incorrect format of address, do not have townCode (г.): " + addressLineString);
					    } else {
						    return address;
					    }
			    }

                part = getNextPart(parts);
			    i++;
		    }

            // Street, house and rooms are optional in turn: "Россия, г. Москва" stops here and is
            // still marked parsed.
            part = getNextPart(parts);
		    address.street = part;

            part = getNextPart(parts);
		    address.home = part;

            part = getNextPart(parts);
		    address.rooms = part;

            // Every remaining part is appended to rooms with ", ". The loop ends only when
            // getNextPart throws.
            while (true) {
                part = getNextPart(parts);
                if (!part.equals("")) {
                    address.rooms += ", " + part;
                }
            }
	    } catch (EmptyStackException e) {
            // Normal: all parts have been consumed
        }

        address.parsed = true;
	    return address;
    }

    /**
     * Skips empty parts such as those left by ",,". Popping an empty stack throws
     * EmptyStackException, which parseAddressLine treats as end of input.
     */
    private static String getNextPart(Stack<String> parts) {
        String part;
        do {
            part = parts.pop();
        } while ("".equals(part));
        return part;
    }

    /**
     * Returns null when there is no address, and also when the first address has no city.
     */
    public static String parseFirstCity(String addressString) {
        Address address = parseFirstAddress(addressString);
        if (address == null) {
            return null;
        }
        return address.getCity();
    }
}
