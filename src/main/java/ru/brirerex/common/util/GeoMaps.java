package ru.brirerex.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoMaps {
    // divides geomap widget code to iframe, which works, and other unuseful stuff
    // replaces unuseful iframe with working one

    public static String canonizeWidget(String original) {
        if (original == null) {
            return original;
        }

        // The input must start with "<iframe". The greedy match ends at the last "iframe>", and
        // everything after it is dropped. Since '.' skips line breaks, multi-line input does not
        // match and is returned unchanged.
        Pattern pattern = Pattern.compile("(<iframe.*iframe>)(.*)");
        Matcher matcher = pattern.matcher(original);

        if (matcher.matches()) {
            String frame = matcher.group(1);
            return frame.replace("iwloc=A", "iwloc=NEAR");
        }

        return original;
    }

}
