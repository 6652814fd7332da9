/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, the key form that
 * AesHandler.keyBytes turns into 16 bytes.
 */
package kr.co.fenbera.webtx.security.handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class Md5Handler {

	/**
	 * 문자열의 MD5 값을 소문자 16진수 문자열로 돌려준다.
	 */
	public static String encryptMD5(String text) throws NoSuchAlgorithmException {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
