/*
 * Encrypts and decrypts UTF-8 text with the Bouncy Castle SEED engine in CBC mode with PKCS7
 * padding, and carries the ciphertext as Base64. Both directions go through run, which builds its
 * key and IV with AesHandler.keyBytes and ivBytes, so the same hex key and IV string serve both
 * handlers.
 */
package kr.co.fenbera.webtx.security.handler;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class SeedHandler {

	/**
	 * SEED/CBC로 암호화해서 Base64 문자열로 돌려준다. 키와 IV는 AesHandler와 같다.
	 */
	public static String encrypt(String plain, String key, String iv) throws Exception {
		return new BASE64Encoder().encode(run(true, plain.getBytes(StandardCharsets.UTF_8), key, iv));
	}

	public static String decrypt(String enc, String key, String iv) throws Exception {
		return new String(run(false, new BASE64Decoder().decodeBuffer(enc), key, iv), StandardCharsets.UTF_8);
	}

	private static byte[] run(boolean encrypt, byte[] in, String key, String iv) throws Exception {
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		// SEED takes a 128-bit key, so the hex key string should be 32 digits.
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(AesHandler.keyBytes(key)), AesHandler.ivBytes(iv)));
		// getOutputSize is only an upper bound: when decrypting, the padding length is known only
		// after doFinal. For that reason the buffer is trimmed to the bytes actually written.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		len += cipher.doFinal(out, len);
		return Arrays.copyOf(out, len);
	}
}
