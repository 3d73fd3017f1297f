package ru.brirerex.common.util.parser;

/**
 * Unchecked, so the parser's methods need not declare it.
 */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
