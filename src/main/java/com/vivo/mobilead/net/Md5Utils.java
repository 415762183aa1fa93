/*
 * Turns a string into the lowercase hex text of a MessageDigest hash, using an algorithm name
 * decrypted at call time.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/**
	 * Hashes the platform-default bytes of s and writes each hash byte as two hex characters, high
	 * nibble first, so the output is twice the digest length. NoSuchAlgorithmException propagates
	 * to the caller.
	 */
	public static final String md5(String s) throws NoSuchAlgorithmException {
		final char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] input = s.getBytes();
			java.security.MessageDigest digest = MessageDigest.getInstance(
					Base64DecryptUtils.decrypt(new byte[]{ 119, 89, 87, 119, 10 }, 140));
			digest.update(input);
			byte[] hash = digest.digest();
			char[] str = new char[hash.length * 2];
			int k = 0;
			byte[] hashBytes = hash;
			int j = hash.length;
			for (int i = 0; i < j; i++) {
				byte value = hashBytes[i];
				// The byte is sign-extended to int before shifting, and masking with 0xF still
				// gives the right nibble. For example, byte -1 becomes 0xFFFFFFFF, and >>> 4 then
				// & 0xF gives 15, which is 'F'. After toLowerCase, 0x3F ends up as "3f".
				str[(k++)] = hexDigits[(value >>> 4 & 0xF)];
				str[(k++)] = hexDigits[(value & 0xF)];
			}
			return new String(str).toLowerCase();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
