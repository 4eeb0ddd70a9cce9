/*
 * Encrypts strings with DES and carries the ciphertext as hex text. encrypt runs the string's
 * default-charset bytes through encryptBytes and hex-encodes the result; decrypt hex-decodes and
 * reverses it. Both build the key from the key string's bytes via DESKeySpec, so the same key
 * string must be used in both directions.
 */
package com.renbera.util;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.renbera.util.codec.HexDecoder;
import com.renbera.util.codec.HexEncoder;

/**
 * DES加密
 */
public class DesUtil {
	private static final String ALGORITHM = "DES";
	
	/**
	 * Prints a hex ciphertext to stderr and then its decryption, showing the round trip.
	 */
	public static void runDemo(String[] args) throws Exception {
		String sourceStr = "12345";

		System.err.println(encrypt(sourceStr,"YOUR_DES_KEY_HERE"));
		System.err.println(decrypt(encrypt(sourceStr,"YOUR_DES_KEY_HERE"),"YOUR_DES_KEY_HERE"));

	}


	public static String encrypt(String src, String key) throws Exception {
		byte[] message = encryptBytes(src.getBytes(), key.getBytes());
		return new HexEncoder().encode(message);
	}

	public static String decrypt(String src, String key) throws IOException, Exception {
		// A null input returns null instead of failing.
		if (src == null)
			return null;
		byte[] src_byte = new HexDecoder().decode(src);
		byte[] message = decryptBytes(src_byte, key.getBytes());
		return new String(message);
	}
	
	/**
	 * 加密字节
	 */
	private static byte[] encryptBytes(byte[] data, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec reads only the first 8 bytes of the key and throws InvalidKeyException for
		// shorter keys. Two keys that share their first 8 bytes therefore act the same.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	/**
	 * 解密字节
	 */
	private static byte[] decryptBytes(byte[] src, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		return cipher.doFinal(src);
	}

}
