/*
 * Parses free text listing web sites: newlines or semicolons separate lines, each line may begin
 * with a "comment:" prefix, and commas separate the addresses after it. Each public method splits
 * the text with splitSiteString and passes each line to parseSiteLine, which gives the line's
 * comment to every address that parseSite accepts. In IGNORE mode, pieces that cannot be parsed
 * are dropped; THROW_EXCEPTION mode, used by checkSites, throws on them instead.
 */
package ru.brirerex.common.util.parser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sites extends Parser {

    public static List<Site> parseSites(String sitesString) {
        List<Site> sites = new ArrayList<Site>();
        for (String line : splitSiteString(sitesString)) {
            List<Site> sitesFromLine = parseSiteLine(line, ErrorHandling.IGNORE);
            sites.addAll(sitesFromLine);
        }
        return sites;
    }

    public static Site parseFirstSite(String siteString) {
        for (String line : splitSiteString(siteString)) {
            List<Site> siteFromLine = parseSiteLine(line, ErrorHandling.IGNORE);
            if (!siteFromLine.isEmpty()) {
                return siteFromLine.get(0);
            }
        }
        // Returns null when no line yields a site, including for null input.
        return null;
    }

    public static void checkSites(String sitesString) {
        for (String line : splitSiteString(sitesString)) {
            parseSiteLine(line, ErrorHandling.THROW_EXCEPTION);
        }
    }


    /**
     * Returns null when nothing parses, and otherwise puts each site's rendered string on its own
     * line.
     */
    public static String canocalizeSiteString(String nonCanonicalSiteString) {
        List<Site> list = parseSites(nonCanonicalSiteString);
        if (list.isEmpty()) {
            return null;
        }
        StringBuffer res = new StringBuffer();
        boolean isFirst = true;
        for (Site site : list) {
            if (!isFirst) {
                res.append("\n");
            }
            res.append(site.getSiteString());
            isFirst = false;
        }

        return res.toString();
    }

    static List<String> splitSiteString(String sitesString) {
        if (sitesString == null) {
            return Collections.emptyList();
        }
        // Runs of separators collapse into one split. A leading separator still yields an empty
        // first piece, which gives no site in IGNORE mode and an exception in THROW_EXCEPTION
        // mode.
        return Arrays.asList(sitesString.split("[\n;]+"));
    }

    static List<Site> parseSiteLine(String siteLine, ErrorHandling errorHandling) {
        List<Site> sites = new ArrayList<Site>();

        // The comment must end with a colon followed by whitespace, so the "://" in a scheme is
        // never taken as a comment separator. Group 1 is null when there is no prefix.
        Matcher siteCommentMatcher = Pattern.compile("^\\s*(?:([^:]+?)\\s*:\\s)?(.*)$").matcher(siteLine);
        boolean matcherFound = siteCommentMatcher.find();
        if (!matcherFound && errorHandling == ErrorHandling.THROW_EXCEPTION) {
            throw new RuntimeException("Could not parse: " + siteLine);
        }
        if (matcherFound) {
            String comment = siteCommentMatcher.group(1);
            String sitesInLine = siteCommentMatcher.group(2);
            for (String siteString : sitesInLine.split(",")) {
                // The character check only throws; in IGNORE mode the piece still goes to
                // parseSite. The message lists the characters left after removing the allowed
                // ones.
                if (!siteString.matches("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*") && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    throw new IllegalArgumentException(MessageFormat.format("Could not parse, unknown symbols ''{0}'' in : {1}", siteString.replaceAll("[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*", ""), siteLine));
                }
                Site site = parseSite(siteString);
                if (site == null && errorHandling == ErrorHandling.THROW_EXCEPTION) {
                    throw new IllegalArgumentException("Could not parse: " + siteLine);
                }
                if (site != null) {
                    site.comment = comment;
                    sites.add(site);
                }
            }
        }
        return sites;
    }

    static Site parseSite(String siteString) {
        Site site = new Site();

        Matcher urlMatcher = Pattern.compile("^\\s*(\\w+://)?([\\w-.]+\\.[a-zA-Z]{2,4})((?:/[^\\s]*)?)\\s*$").matcher(siteString);
        if (!urlMatcher.find()) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        if (urlMatcher.group(1) == null) {
            url.append("http://");
        } else {
            url.append(urlMatcher.group(1));
        }
        url.append(urlMatcher.group(2).toLowerCase()).append(urlMatcher.group(3));
        site.url = url.toString();

        return site;
    }
}
