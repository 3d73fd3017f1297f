/*
 * Checks the secure utilities: a salt printer with salted MD5 digests, a byte encoder keyed by a
 * 24-byte array, a number encoder that yields text of letters, digits, underscores and dots, and a
 * string signature. Round trips are tested, along with altered input that must decode to null or
 * fail validation.
 */
package ru.brirerex.common.util.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;

import org.junit.Test;

import ru.brirerex.common.util.ProgramsTest;
import ru.brirerex.common.util.Strings;

public class SecureTest {
    private static final byte[] KEY = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };

    @Test
    public void md5MainPrintsATwelveByteSalt() throws Exception {
        // main is expected to print a Java array literal of twelve numbers, and each number is
        // then checked to lie in the byte range -128 to 127.
        String printed = ProgramsTest.output(() -> Md5.main(new String[0])).trim();
        assertTrue(printed, printed.matches("new byte\\[\\] \\{ (-?\\d{1,3}, ){11}-?\\d{1,3} \\};"));
        for (String value : printed.replaceAll("[^-\\d,]", "").split(",")) {
            assertTrue(value, Integer.parseInt(value) >= -128 && Integer.parseInt(value) <= 127);
        }
    }

    @Test
    public void md5DigestIsSaltedAndRepeatable() throws Exception {
        byte[] salt = { 7, 7, 7 };
        // The expected digest feeds the salt before the text, so both overloads must hash the salt
        // followed by the text bytes.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(salt);
        byte[] expected = md5.digest(Strings.getBytes("текст"));
        assertArrayEquals(expected, Md5.getDigest(salt, "текст"));
        assertArrayEquals(expected, Md5.getDigest(salt, Strings.getBytes("текст")));
        assertFalse(java.util.Arrays.equals(expected, Md5.getDigest(new byte[] { 8 }, "текст")));
    }

    @Test
    public void secureEncoderRoundTripsWithARandomPrefix() {
        byte[] data = Strings.getBytes("секрет");
        byte[] encoded = SecureEncoder.encode(data, KEY);
        // Two encodings of the same data differ yet both decode back, so the output depends on
        // more than the data and the key.
        assertFalse(java.util.Arrays.equals(encoded, SecureEncoder.encode(data, KEY)));
        assertArrayEquals(data, SecureEncoder.decode(encoded, KEY));
        // A 16-byte key is expected to raise an Error rather than an exception.
        try {
            SecureEncoder.encode(data, new byte[16]);
            fail();
        } catch (Error expected) {
        }
    }

    @Test
    public void messageEncoderRoundTripsAndRefusesChangedText() {
        String encoded = MessageEncoder.encode(1234567890123L);
        assertTrue(encoded.matches("[a-zA-Z0-9_.]+"));
        assertEquals(Long.valueOf(1234567890123L), MessageEncoder.decode(encoded));
        // Encoding of numbers is randomised too. The final line shows that the failed decodes
        // before it left decoding intact.
        assertNotEquals(encoded, MessageEncoder.encode(1234567890123L));
        assertNull(MessageEncoder.decode(changed(encoded)));
        assertNull(MessageEncoder.decode(encoded.substring(1)));
        assertNull(MessageEncoder.decode("a-b"));
        assertNull(MessageEncoder.decode(null));
        assertNull(MessageEncoder.encode(null));
        assertEquals(Long.valueOf(1234567890123L), MessageEncoder.decode(encoded));
    }

    @Test
    public void signatureValidatesOnlyItsMessage() {
        String signature = Signature.sign("привет");
        assertTrue(Signature.validate("привет", signature));
        assertFalse(Signature.validate("пока", signature));
        assertFalse(Signature.validate("привет", changed(signature)));
        assertTrue(Signature.validate("привет", signature));
    }

    /**
     * Turns the third character into 'b' if it is 'a' and into 'a' otherwise, so the result always
     * differs from the input. The input needs at least three characters.
     */
    private static String changed(String encoded) {
        char[] chars = encoded.toCharArray();
        chars[2] = chars[2] == 'a' ? 'b' : 'a';
        return new String(chars);
    }
}
