/*
 * Signs a string by hashing it with a separate salt, turning the hash into a long with
 * Bytes.toLong and encoding that long with MessageEncoder. validate recomputes the long and
 * compares, and fails when the signature will not decode.
 */
package ru.brirerex.common.util.secure;

import ru.brirerex.common.util.Bytes;

public class Signature {

	private static final byte[] SECURE_SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0 };

	public static String sign(String message) {
		byte[] messageDigest = Md5.getDigest(SECURE_SALT, message);

		long longFromDigest = Bytes.toLong(messageDigest);

		return MessageEncoder.encode(longFromDigest);
	}

	public static boolean validate(String message, String signature) {
		byte[] messageDigest = Md5.getDigest(SECURE_SALT, message);
		
		long longFromDigest = Bytes.toLong(messageDigest);

		Long decodedSignature = MessageEncoder.decode(signature);
		
		if (decodedSignature == null) {
			return false;
		}
		
		return longFromDigest == decodedSignature.longValue();
	}

}
