/*
 * Turns text into an MD5 hex digest for callers that need one.
 */
package com.ly.sdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	/** The MD5 of the string's UTF-8 bytes, as lowercase hex. */
	public static String md5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the value positive, and %032x pads with zeros, so a digest that
			// starts with a zero byte still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
