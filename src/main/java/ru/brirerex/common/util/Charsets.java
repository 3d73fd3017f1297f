/*
 * Shared constants for the UTF-8 and US-ASCII charsets, taken from the JDK's StandardCharsets.
 */
package ru.brirerex.common.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final Charset ASCII = StandardCharsets.US_ASCII;
}
