/*
 * Encrypts and decrypts strings with a password-based cipher built from the key and the iteration
 * count. Text is encoded as UTF-8 before encryption, and the cipher bytes are carried as hex. Both
 * directions go through crypt, which builds a new Cipher and secret key on every call, so an
 * instance keeps no cipher state between calls.
 */
package com.evvalio.ufs.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based DES (PBEWithMD5AndDES) with an eight character key, used as password and as salt,
 * and the given iteration count. Encrypted text is lower-case hex.
 */
public class UFSEncryption {

	private static final String ALGORITHM = "PBEWithMD5AndDES";

	private int iterations;
	private String key;

	public UFSEncryption(int iterations, String key) {
		this.iterations = iterations;
		this.key = key;
	}

	public String encryptStringToString(String value) throws FormSecurityException {
		byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
		// formatHex writes lower-case digits; parseHex in decrypt accepts either case.
		return HexFormat.of().formatHex(encrypted);
	}

	/**
	 * Throws FormSecurityException for text that is not hex, or not encrypted with this key.
	 */
	public String decryptStringToString(String value) throws FormSecurityException {
		byte[] encrypted;
		try {
			encrypted = HexFormat.of().parseHex(value);
		} catch (IllegalArgumentException e) {
			// Bad hex is turned into the checked FormSecurityException, so callers handle one
			// exception type.
			throw new FormSecurityException("Encrypted text is not hexadecimal");
		}
		return new String(crypt(Cipher.DECRYPT_MODE, encrypted), StandardCharsets.UTF_8);
	}

	private byte[] crypt(int mode, byte[] input) throws FormSecurityException {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// The key's UTF-8 bytes serve as the salt, so a key of eight single-byte characters
			// gives the eight-byte salt this algorithm takes.
			cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(key.toCharArray())),
					new PBEParameterSpec(key.getBytes(StandardCharsets.UTF_8), iterations));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			// Any provider failure, including a wrong key or bad padding on decryption, becomes a
			// FormSecurityException carrying the provider's message.
			throw new FormSecurityException(e.getMessage());
		}
	}
}
