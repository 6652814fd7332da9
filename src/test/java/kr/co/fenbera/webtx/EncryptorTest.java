/*
 * Exercises Encryptor through its constructors and setters. It checks AES round trips between two
 * instances built from the same values, key setup that fails until both the merchant key and the
 * EDI date are set, the virtual-bank expiry date, and a second mode chosen by an int argument.
 */
package kr.co.fenbera.webtx;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class EncryptorTest {

	private static final String KEY = "1234567890123456abcd";
	private static final String TEXT = "가맹점 거래 data 1000원";

	@Test
	public void aesRoundTripWithSameFourValues() throws Exception {
		String enc = new Encryptor("MID01", KEY, "1000", "20261212083000").encData(TEXT);
		Encryptor other = new Encryptor("MID01", KEY, "1000", "20261212083000");
		assertNotEquals(TEXT, enc);
		assertEquals(TEXT, other.decData(enc));
		// The ciphertext for these inputs contains '+', and decData must still return the text
		// after each '+' becomes a space.
		assertTrue(enc.contains("+"));
		assertEquals(TEXT, other.decData(enc.replace('+', ' ')));
		assertEquals("", other.encData(null));
		assertEquals("", other.decData(null));
	}

	@Test
	public void keyFromSetters() throws Exception {
		Encryptor enc = new Encryptor();
		assertFalse(enc.makeEncKey());
		enc.setMerchantKey(KEY);
		assertFalse(enc.makeEncKey());
		enc.setEdiDate();
		assertTrue(enc.getEdiDate().matches("\\d{14}"));
		enc.setEdiDate("20261212083000");
		assertTrue(enc.makeEncKey());
		// No mid has been set yet, so a two-argument instance with the same merchant key and date
		// can decrypt the result.
		assertEquals(TEXT, new Encryptor(KEY, "20261212083000").decData(enc.encData(TEXT)));
		enc.setMid("MID01");
		assertTrue(enc.makeEncKey());
		// With a mid set, decryption needs an instance built with that same mid.
		assertEquals(TEXT, new Encryptor("MID01", KEY, "", "20261212083000").decData(enc.encData(TEXT)));
	}

	@Test
	public void vBankExpDateIsTomorrow() throws Exception {
		assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), new Encryptor().getVBankExpDate());
	}

	@Test
	public void seedModeRoundTripDiffersFromAes() throws Exception {
		Encryptor enc = new Encryptor(KEY, "20261212083000");
		String seed = enc.encData(TEXT, 1);
		assertEquals(TEXT, enc.decData(seed, 1));
		assertNotEquals(enc.encData(TEXT, 0), seed);
	}
}
