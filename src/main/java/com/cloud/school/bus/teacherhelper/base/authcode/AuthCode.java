package com.cloud.school.bus.teacherhelper.base.authcode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a text for the server with a shared key, the way the server decodes it (the Discuz-style
 * "authcode"): 4 characters of random key salt, then the base64 (without "=") of an RC4-like
 * stream over a 10-digit expiry (0, none), 16 hex digits of md5(text + keyb) and the text.
 */
public class AuthCode {

	private static final int CKEY_LENGTH = 4;

	public static String authcodeEncode(String source, String key) {
		String md5Key = md5(key);
		String keya = md5(md5Key.substring(0, 16));
		String keyb = md5(md5Key.substring(16, 32));
		String timeMd5 = md5(String.valueOf(System.nanoTime()));
		String keyc = timeMd5.substring(timeMd5.length() - CKEY_LENGTH);
		byte[] cryptkey = getBytes(keya + md5(keya + keyc));

		byte[] text = getBytes(String.format("%010d", 0) + md5(source + keyb).substring(0, 16) + source);

		int[] box = new int[256];
		for (int i = 0; i < 256; i++) {
			box[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + box[i] + (cryptkey[i % cryptkey.length] & 0xff)) % 256;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}
		byte[] result = new byte[text.length];
		for (int i = 0, a = 0, j = 0; i < text.length; i++) {
			a = (a + 1) % 256;
			j = (j + box[a]) % 256;
			int tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;
			result[i] = (byte) ((text[i] & 0xff) ^ box[(box[a] + box[j]) % 256]);
		}
		return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
	}

	private static String md5(String string) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(getBytes(string));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytes(String string) {
		try {
			return string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
