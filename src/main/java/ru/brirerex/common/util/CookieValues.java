/*
 * Converts byte arrays to and from strings over a 64-character alphabet (a-z, A-Z, 0-9, '_', '.'),
 * much like base64 without padding. Each 3 bytes become 4 six-bit characters, and a 1- or 2-byte
 * tail becomes 2 or 3 characters. toByteArray reverses this and sizes its output from the string
 * length alone.
 */
package ru.brirerex.common.util;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Content of a cookie can be seen by user and modified.
 * So default value of a cookie is not presentable information. If such information should stored in a cookie,
 * content of the cookie should be base64-like encoding of presentable data, that can be encrypted,
 * decrypted and checked for not being fake.
 *
 * This class does not encrypt anything. It only converts bytes to and from values that are valid for a cookie value.
 */
public class CookieValues {

    @NotNull public static String toCookieValue(@NotNull byte[] bytes) {
        int len = bytes.length;
        StringBuilder res = new StringBuilder(len * 2);
        int i;
        for (i = 0; i + 2 < len; i += 3) {
            // Masking with 0xFF keeps negative bytes from sign-extending. Example: {1, 2, 3} gives
            // 0x010203, which splits into 0, 16, 8 and 3 and is encoded as "aqid".
            int v = ((bytes[i] & 0xFF) << 16) + ((bytes[i + 1] & 0xFF) << 8) + (bytes[i + 2] & 0xFF);
            res.append(encodeSmallByte((v >> 18) & 0x3F));
            res.append(encodeSmallByte((v >> 12) & 0x3F));
            res.append(encodeSmallByte((v >> 6) & 0x3F));
            res.append(encodeSmallByte(v & 0x3F));
        }
        // One leftover byte is written as two 4-bit halves; e.g. byte 0xFF gives 15 and 15, which
        // is "pp". The masks make the sign of the unmasked byte irrelevant.
        if (len - 1 == i) {
            int v = bytes[i];
            res.append(encodeSmallByte((v >> 4) & 0xF));
            res.append(encodeSmallByte(v & 0xF));
        }
        if (len - 1 == i + 1) {
            // Two leftover bytes are 16 bits, split 6 + 5 + 5 into three characters.
            int v = ((bytes[i] & 0xFF) << 8) + (bytes[i + 1] & 0xFF);
            res.append(encodeSmallByte((v >> 10) & 0x3F));
            res.append(encodeSmallByte((v >> 5) & 0x1F));
            res.append(encodeSmallByte(v & 0x1F));
        }
        return res.toString();
    }

    @Nullable public static byte[] toByteArray(@NotNull String cookie) {
        try {
            int len = cookie.length();
            // The size follows the encoder's lengths: each 4 characters give 3 bytes, a
            // 2-character tail gives 1 byte and a 3-character tail gives 2 bytes. For example,
            // length 7 gives 3 + 2 = 5 bytes.
            byte[] bytes = new byte[len % 4 == 0 ? len / 4 * 3 : len / 4 * 3 + len % 4 - 1];
            ByteBuffer res = ByteBuffer.wrap(bytes);
            int i;
            for (i = 0; i + 3 < len; i += 4) {
                int v = (decodeSmallByte(cookie.charAt(i)) << 18) +
                        (decodeSmallByte(cookie.charAt(i + 1)) << 12) +
                        (decodeSmallByte(cookie.charAt(i + 2)) << 6) +
                        decodeSmallByte(cookie.charAt(i + 3));
                res.put((byte) ((v >> 16) & 0xFF));
                res.put((byte) ((v >> 8) & 0xFF));
                res.put((byte) (v & 0xFF));
            }
            if (len - 1 == i + 1) {
                int v = (decodeSmallByte(cookie.charAt(i)) << 4) + decodeSmallByte(cookie.charAt(i + 1));
                res.put((byte) v);
            }
            if (len - 1 == i + 2) {
                int v = (decodeSmallByte(cookie.charAt(i)) << 10) +
                        (decodeSmallByte(cookie.charAt(i + 1)) << 5) +
                        decodeSmallByte(cookie.charAt(i + 2));
                res.put((byte) ((v >> 8) & 0xFF));
                res.put((byte) (v & 0xFF));
            }
            return bytes;
        } catch (IllegalArgumentException e) {
            // Only decodeSmallByte throws this, for a character outside the alphabet, so such a
            // string yields null instead of an exception.
            return null;
        }
    }


    /**
     * Every caller masks its argument into 0..63, so the final throw is not reached from
     * toCookieValue.
     */
    private static char encodeSmallByte(int b) {
        if (b < 26) {
            return (char) ('a' + b);
        }
        if (b < 52) {
            return (char) ('A' + b - 26);
        }
        if (b < 62) {
            return (char) ('0' + b - 52);
        }
        if (b == 62) {
            return '_';
        }
        if (b == 63) {
            return '.';
        }
        throw new IllegalArgumentException("Incorect small byte for encoding: " + b);
    }

    private static int decodeSmallByte(char c) {
        if (c >= 'a' && c <= 'z') {
            return c - 'a';
        }
        if (c >= 'A' && c <= 'Z') {
            return c - 'A' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '_') {
            return 62;
        }
        if (c == '.') {
            return 63;
        }
        throw new IllegalArgumentException("Incorrect char for decoding: " + c);
    }

}
