/*
 * Holds one parsed email address with an optional comment. getEmailString renders "comment:
 * address", or the bare address when there is no comment.
 */
package ru.brirerex.common.util.parser;

import java.text.MessageFormat;

public class Email {
    String comment;
    String email;

    public String getEmailString() {
        StringBuilder res = new StringBuilder();
        if (comment != null) {
            res.append(MessageFormat.format("{0}: ", comment));
        }
        res.append(email);

        return res.toString();
    }

    /**
     * A comment for the email
     */
    public String getComment() {
        return comment;
    }

    /**
     * The actual email. Example someuser@mail.example
     */
    public String getEmail() {
        return email;
    }
}
