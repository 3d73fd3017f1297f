/*
 * Renders a throwable's full stack trace, or a bare array of stack trace elements, as a string.
 */
package ru.brirerex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Exceptions {

    public static String toString(Throwable e) {
        if (e == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        PrintStream printer = new PrintStream(stream);
        e.printStackTrace(printer);
        // Closing flushes the PrintStream into the buffer before it is read. A null throwable has
        // already returned null above.
        printer.close();
        return stream.toString();
    }

    public static String toString(StackTraceElement[] stackTrace) {
        StringBuilder str = new StringBuilder();
        for (StackTraceElement element: stackTrace) {
            str.append(element);
            str.append("\n");
        }
        return str.toString();
    }

}
