package ru.brirerex.common.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class Bytes {

    /**
     * Eight bytes, high byte first.
     */
    @NotNull public static byte[] toBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /**
     * Reads the first eight bytes in the order toBytes writes them; the rest is ignored.
     */
    public static long toLong(@NotNull byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }

    @NotNull public static byte[] subArray(@NotNull byte[] bytes, int length) {
        return Arrays.copyOf(bytes, length);
    }

    @NotNull public static byte[] append(@NotNull byte[] first, @NotNull byte[] second) {
        return ByteBuffer.allocate(first.length + second.length).put(first).put(second).array();
    }
}
