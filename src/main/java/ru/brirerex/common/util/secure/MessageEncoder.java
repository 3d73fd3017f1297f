/*
 * Turns a Long into a cookie string and back. The value's 8 bytes are prefixed by 3 salted MD5
 * check bytes, encrypted by SecureEncoder, then converted by CookieValues; decode reverses each
 * step and returns null on any failure.
 */
package ru.brirerex.common.util.secure;

import java.nio.ByteBuffer;
import java.util.Arrays;

import ru.brirerex.common.util.Bytes;
import ru.brirerex.common.util.CookieValues;

public class MessageEncoder {

	private static final byte[] SECURE_SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0 };

	private static final byte[] SECURE_CRIPTO_KEY = { 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final int DIGEST_LENGTH = 3;
	private static final int LONG_LENGTH = 8;

	public static String encode(Long identity) {
		if (identity == null) {
			return null;
		}

		byte[] data = Bytes.toBytes(identity.longValue());
		byte[] digest = Md5.getDigest(SECURE_SALT, data);

		// Check bytes go first, and decode splits at DIGEST_LENGTH in the same order.
		byte[] forEncoding = Bytes.append(
				Bytes.subArray(digest, DIGEST_LENGTH), data);
		byte[] encoded = SecureEncoder
				.encode(forEncoding, SECURE_CRIPTO_KEY);

		return CookieValues.toCookieValue(encoded);
	}

	public static Long decode(String encodedIdentity) {
		if (encodedIdentity == null) {
			return null;
		}

		byte[] encodedBytes = CookieValues.toByteArray(encodedIdentity);

		if (encodedBytes == null) {
			return null;
		}

		byte[] decodedBytes = SecureEncoder.decode(encodedBytes,
				SECURE_CRIPTO_KEY);

		if (decodedBytes == null) {
			return null;
		}

		if (decodedBytes.length < DIGEST_LENGTH) {
			return null;
		}

		// Only an exact 11-byte payload is accepted: 3 check bytes plus 8 long bytes.
		if (decodedBytes.length != (DIGEST_LENGTH + LONG_LENGTH)) {
			return null;
		}

		byte[] decodedDigest = new byte[DIGEST_LENGTH];
		byte[] data = new byte[decodedBytes.length - DIGEST_LENGTH];
		ByteBuffer.wrap(decodedBytes).get(decodedDigest).get(data);
		// The check is recomputed from the decrypted long, so altered or foreign input yields null
		// instead of a wrong value.
		byte[] computedDigest = Bytes.subArray(Md5.getDigest(
				SECURE_SALT, data), DIGEST_LENGTH);


		if (!Arrays.equals(decodedDigest, computedDigest)) {
			return null;
		}

		return Bytes.toLong(data);
	}

}
