/*
 * Encrypts and decrypts UTF-8 text with AES/CBC/PKCS5Padding, building a new Cipher for each call.
 * The key string is hex-decoded, and the IV is the first 16 UTF-8 bytes of the iv string;
 * SeedHandler reuses both conversions. decrypt takes the ciphertext as one ISO-8859-1 char per
 * byte.
 */
package kr.co.fenbera.webtx.security.handler;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHandler {

	/**
	 * AES-128/CBC로 암호화한다.
	 * @param key MD5 16진수 암호화 키
	 * @param iv 가맹점 키, 앞 16바이트를 IV로 쓴다
	 */
	public static byte[] encrypt(String plain, String key, String iv) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @param enc CommonUtil.bytesToString 형태의 암호문
	 */
	public static String decrypt(String enc, String key, String iv) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(enc.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8);
	}

	/**
	 * 32 hex digits give 16 bytes, which selects AES-128; an odd length or a non-hex character
	 * throws IllegalArgumentException.
	 */
	static byte[] keyBytes(String key) {
		return HexFormat.of().parseHex(key);
	}

	/**
	 * Truncates or zero-pads to 16 bytes, so "1234567890123456abcd" keeps only its first 16 bytes.
	 */
	static byte[] ivBytes(String iv) {
		return Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16);
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(ivBytes(iv)));
		return cipher;
	}
}
