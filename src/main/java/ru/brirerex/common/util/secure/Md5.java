/*
 * Computes salted MD5 hashes and keeps one hasher per thread for each salt array. getInstance
 * finds or creates the calling thread's hasher, and getDigest feeds input to it and returns MD5 of
 * the salt followed by that input.
 */
package ru.brirerex.common.util.secure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import ru.brirerex.common.util.Strings;

public class Md5 {

	/**
	 * Keyed by array identity, so hashers are shared only among calls that pass the same salt
	 * array object.
	 */
	private static Map<byte[], ThreadLocal<Md5>> threadMd5 = new ConcurrentHashMap<byte[], ThreadLocal<Md5>>();
	private MessageDigest md5;
	private byte[] salt;

	public static Md5 getInstance(byte[] salt) {
		if (threadMd5.get(salt) != null && threadMd5.get(salt).get() != null) {
			return threadMd5.get(salt).get();
		}

		// Rechecks under the lock. An existing ThreadLocal for this salt is reused, so only the
		// current thread's slot is filled.
		synchronized (Md5.class) {
			if (threadMd5.get(salt) != null
					&& threadMd5.get(salt).get() != null) {
				return threadMd5.get(salt).get();
			}

			Md5 md5 = new Md5(salt);

			ThreadLocal<Md5> local;

			if (threadMd5.get(salt) != null) {
				local = threadMd5.get(salt);
			} else {
				local = new ThreadLocal<Md5>();
				threadMd5.put(salt, local);
			}

			local.set(md5);

			return md5;
		}
	}

	public static byte[] getDigest(byte[] salt, String string) {
		Md5 md5 = getInstance(salt);
		md5.update(string);
		return md5.digest();
	}

	public static byte[] getDigest(byte[] salt, byte[] data) {
		Md5 md5 = getInstance(salt);
		md5.update(data);
		return md5.digest();
	}

	private Md5(byte[] salt) {
		super();
		this.salt = salt;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new Error("Can not get MD5 digester.");
		}
		md5.update(salt);
	}

	public void update(String string) {
		md5.update(Strings.getBytes(string));
	}

	public void update(byte[] bytes) {
		md5.update(bytes);
	}

	public byte[] digest() {
		byte[] digest = md5.digest();
		md5.reset();
		// Re-seeding keeps a pooled hasher holding only the salt between calls.
		md5.update(salt);
		return digest;
	}

	public static void main(String[] args) {
		final int BYTES_TO_GENERATE = 12;
		
		StringBuilder res = new StringBuilder();
		res.append("new byte[] { ");
		
		Random rnd = new SecureRandom();
		
		for (int i = 0; i < BYTES_TO_GENERATE; i++){
			// The cast wraps values above 127, e.g. 200 becomes -56, so each value fits a byte
			// literal.
			res.append((byte)rnd.nextInt(256));
			
			if (i < BYTES_TO_GENERATE - 1) {
				res.append(", ");
			}
		}
		
		res.append(" };");
		
		System.out.println(res.toString());
	}

}
