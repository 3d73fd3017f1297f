/*
 * Encrypts and decrypts byte arrays with Blowfish in CFB mode, caching one cipher pair per thread
 * for each key array in the same way Md5 caches hashers. encode and decode are the entry points.
 * encript prepends three random bytes before encrypting and decript removes them, and both return
 * null when the cipher step fails.
 */
package ru.brirerex.common.util.secure;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureEncoder {

	public static byte[] encode(byte[] decoded, byte[] key) {
		return getInstance(key).encript(decoded);
	}

	public static byte[] decode(byte[] encoded, byte[] key) {
		return getInstance(key).decript(encoded);
	}

	/**
	 * Looked up by array identity. MessageEncoder passes one constant array, so each thread builds
	 * one encoder for it.
	 */
	private static Map<byte[], ThreadLocal<SecureEncoder>> threadEncode = new ConcurrentHashMap<byte[], ThreadLocal<SecureEncoder>>();
	private static final int KEY_LENGTH = 16;
	private static final int IV_LENGTH = 8;
	private static final int MYIV_LENGTH = 3;

	private static SecureEncoder getInstance(byte[] key) {
		if (threadEncode.get(key) != null && threadEncode.get(key).get() != null) {
			return threadEncode.get(key).get();
		}
		
		synchronized (SecureEncoder.class) {
			if (threadEncode.get(key) != null && threadEncode.get(key).get() != null) {
				return threadEncode.get(key).get();
			}
			
			SecureEncoder encoder = new SecureEncoder(key);
			
			ThreadLocal<SecureEncoder> local;

			if (threadEncode.get(key) != null) {
				local = threadEncode.get(key);
			} else {
				local = new ThreadLocal<SecureEncoder>();
				threadEncode.put(key, local);
			}

			local.set(encoder);
			
			return encoder;
		}
	}

	private Cipher encriptor;

	private Cipher decriptor;

	private SecretKeySpec keySpc;

	private IvParameterSpec ivSpc;
	
	private Random rnd = new SecureRandom();

	private SecureEncoder(byte[] ivAndKey) {
		try {
			// The 24-byte input is split in order: the first 16 bytes form the Blowfish key and
			// the last 8 the IV, which matches Blowfish's 8-byte block.
			if (ivAndKey.length != (KEY_LENGTH + IV_LENGTH)) {
				throw new Error("Incorrect length of key");
			}
			
			byte[] key = new byte[KEY_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			
			ByteBuffer.wrap(ivAndKey).get(key).get(iv);
			
			keySpc = new SecretKeySpec(key, "Blowfish");
			ivSpc = new IvParameterSpec(iv);
			
			encriptor = Cipher.getInstance("Blowfish/CFB/PKCS5Padding");
			encriptor.init(Cipher.ENCRYPT_MODE, keySpc, ivSpc);
			
			decriptor = Cipher.getInstance("Blowfish/CFB/PKCS5Padding");
			decriptor.init(Cipher.DECRYPT_MODE, keySpc, ivSpc);
			
		} catch (Exception e) {
			throw new Error("Can not create cipher", e);
		}
	}

	private byte[] decript(byte[] encripted) {
		try {
			// A successful doFinal leaves the cipher ready for the next message, so the instance
			// can be reused without re-init.
			byte[] decriptedWithIv = decriptor.doFinal(encripted);
			
			// If the plaintext is shorter than three bytes this size is negative, and the
			// exception lands in the catch below and yields null.
			byte[] decripted = new byte[decriptedWithIv.length - MYIV_LENGTH];
			
			System.arraycopy(decriptedWithIv, MYIV_LENGTH, decripted, 0,  decriptedWithIv.length - MYIV_LENGTH);
			
			return decripted;
		} catch (Exception e) {
			// A failed doFinal leaves the cipher midway, so it starts again for the next input.
			try {
				decriptor.init(Cipher.DECRYPT_MODE, keySpc, ivSpc);
			} catch (Exception initError) {
				throw new Error("Can not reset cipher", initError);
			}
			return null;
		}
	}

	private byte[] encript(byte[] decripted) {
		try {
			byte[] myIv = new byte[MYIV_LENGTH];
			
			rnd.nextBytes(myIv);
			
			// For example, MessageEncoder's 11-byte payload becomes 14 bytes: 3 random bytes, then
			// the payload.
			byte[] decriptedWithIv = ByteBuffer.allocate(decripted.length + MYIV_LENGTH).put(myIv).put(decripted).array();
			
			return encriptor.doFinal(decriptedWithIv);
		} catch (Exception e) {
			return null;
		}
	}

}
