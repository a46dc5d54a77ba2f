/*
 * Turns text into its MD5 hash, written as 32 lowercase hex digits.
 */
package com.ralvirex.premium.taxipro.model;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Extensions {
	public static String getMD5String(final String text) {
		try {
			// Sign 1 keeps the value positive, and %032x puts back leading zero digits that
			// BigInteger drops.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
