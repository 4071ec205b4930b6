/*
 * Stand-in for PremiaCryptograph of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served: decrypts a Base64 AES value with a key made from the SHA-256 of the key text.
 */
package com.taltalix.apps.persistence;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PremiaCryptograph {

	public static String decrypt(String key, String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not decrypt the value: " + e.getMessage());
		}
	}
}
