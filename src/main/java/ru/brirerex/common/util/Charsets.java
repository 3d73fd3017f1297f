package ru.brirerex.common.util;

import java.nio.charset.Charset;

public class Charsets {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final Charset ASCII = Charset.forName("US-ASCII");
}
