/*
 * Base for the static parsers. stripSpaces turns runs of non-newline whitespace, non-breaking
 * spaces included, into one space and then trims.
 */
package ru.brirerex.common.util.parser;

import org.jetbrains.annotations.NotNull;

public abstract class Parser {
    public static final String VALID_SYMBOLS = "[\\w\\s!@#$%^&*()\\-+=<>.,;:/]*";

    @NotNull
    public static String stripSpaces(@NotNull String string) {
        return string.replaceAll("[\\xa0\\p{javaWhitespace}&&[^\\n\\r]]+", " ").trim();
    }
}
