package ru.brirerex.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class HtmlEntities {
    /**
     * An address starts with a scheme or "www." and runs to a space, a quote or a bracket; a
     * trailing punctuation mark stays outside it.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(?:https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?()]");
    /**
     * A link exactly as makeUrls writes it.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("<a href=\"([^\"<>]*)\">([^<>]*)</a>");

    @NotNull public static String escape(@NotNull String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * With keepLinks, the links that makeUrls made stay links and only their text is escaped.
     */
    @NotNull public static String escape(@NotNull String text, boolean keepLinks) {
        if (!keepLinks) {
            return escape(text);
        }
        StringBuilder res = new StringBuilder();
        Matcher matcher = LINK_PATTERN.matcher(text);
        int last = 0;
        while (matcher.find()) {
            res.append(escape(text.substring(last, matcher.start())));
            res.append("<a href=\"").append(escape(matcher.group(1))).append("\">").append(escape(matcher.group(2))).append("</a>");
            last = matcher.end();
        }
        return res.append(escape(text.substring(last))).toString();
    }

    /**
     * Wraps each web address in a link; one starting with "www." gets "http://" in its href.
     */
    @NotNull public static String makeUrls(@NotNull String text) {
        Matcher matcher = URL_PATTERN.matcher(text);
        StringBuffer res = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group();
            String href = url.startsWith("www.") ? "http://" + url : url;
            matcher.appendReplacement(res, Matcher.quoteReplacement("<a href=\"" + href + "\">" + url + "</a>"));
        }
        matcher.appendTail(res);
        return res.toString();
    }
}
