/*
 * Holds one parsed site address with an optional comment and renders them as "comment: url", or as
 * the bare url when there is no comment.
 */
package ru.brirerex.common.util.parser;

import java.text.MessageFormat;

public class Site {
    String comment;
    String url;

    public String getSiteString() {
        StringBuilder res = new StringBuilder();
        if (comment != null) {
            res.append(MessageFormat.format("{0}: ", comment));
        }
        res.append(url);
        return res.toString();
    }

    public String getComment() {
        return comment;
    }

    public String getUrl() {
        return url;
    }
}
