/*
 * Checks that Crypto round-trips mixed Korean and ASCII text in AES and RSA modes after makeKey.
 * Also checks that RsaHandler.decrypt rejects a password other than the one given to createKey.
 */
package kr.co.fenbera.webtx;

import static org.junit.Assert.*;

import org.junit.Test;

import kr.co.fenbera.webtx.security.handler.RsaHandler;

public class CryptoTest {

	private static final String TEXT = "가맹점 거래 data 1000원";

	@Test
	public void aesRoundTrip() throws Exception {
		Crypto crypto = new Crypto();
		// The AES case passes a 16-character second argument, the IV length AesHandler uses, while
		// the RSA case passes null.
		assertTrue(crypto.makeKey("pwd", "1234567890123456", Crypto.CRYPTO_AES));
		assertEquals(TEXT, crypto.decData(crypto.encData(TEXT, Crypto.CRYPTO_AES), Crypto.CRYPTO_AES));
	}

	@Test
	public void rsaRoundTrip() throws Exception {
		Crypto crypto = new Crypto();
		assertTrue(crypto.makeKey("pwd", null, Crypto.CRYPTO_RSA));
		assertEquals(TEXT, crypto.decData(crypto.encData(TEXT, Crypto.CRYPTO_RSA), Crypto.CRYPTO_RSA));
	}

	@Test
	public void rsaWrongPasswordThrows() throws Exception {
		RsaHandler rsa = new RsaHandler();
		String enc = rsa.encrypt(rsa.createKey("pwd"), TEXT);
		// The failure comes from unsealing the private key, not from the RSA step.
		assertThrows(Exception.class, () -> rsa.decrypt("wrong", enc));
	}
}
