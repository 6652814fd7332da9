/*
 * Each instance holds one RSA-2048 key pair. createKey returns the public key as Base64 and keeps
 * the private key only in sealed form, encrypted with AES-GCM under a key that PBKDF2 derives from
 * a password. encrypt needs only a Base64 public key. decrypt unseals the private key with the
 * password and then decrypts Base64 ciphertext. The salt, IV and sealed key are instance state, so
 * decrypt works only after createKey on the same instance, and each createKey call replaces the
 * earlier pair.
 */
package kr.co.fenbera.webtx.security.handler;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class RsaHandler {

	private final KeyPairGenerator generator;

	private final SecureRandom random = new SecureRandom();

	/**
	 * 패스워드로 만든 키의 salt와 GCM IV
	 */
	private final byte[] salt = new byte[16];
	private final byte[] iv = new byte[12];

	/**
	 * 패스워드로 암호화된 RSA 개인키
	 */
	private byte[] guardedKey = null;

	public RsaHandler() throws NoSuchAlgorithmException {
		generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048, random);
	}

	/**
	 * 새 RSA 키쌍을 만들고 개인키는 패스워드로 암호화해 보관한다.
	 * @return Base64 공개키
	 */
	public String createKey(String pwd) throws Exception {
		KeyPair pair = generator.generateKeyPair();
		// guard reads these fields, so drawing fresh values here ties them to this key and
		// overwrites those of any earlier key.
		random.nextBytes(salt);
		random.nextBytes(iv);
		guardedKey = guard(Cipher.ENCRYPT_MODE, pwd).doFinal(pair.getPrivate().getEncoded());
		return new BASE64Encoder().encode(pair.getPublic().getEncoded());
	}

	public String encrypt(String publicKey, String plain) throws Exception {
		// With PKCS#1 v1.5 padding and a 2048-bit key, the input can be at most 245 bytes, so
		// longer UTF-8 text makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(new BASE64Decoder().decodeBuffer(publicKey))));
		return new BASE64Encoder().encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 패스워드로 개인키를 복원해서 복호화한다. 패스워드가 틀리면 예외가 난다.
	 */
	public String decrypt(String password, String enc) throws Exception {
		// A wrong password derives a different AES key, so the GCM tag check fails and doFinal
		// throws AEADBadTagException before any RSA step runs.
		byte[] key = guard(Cipher.DECRYPT_MODE, password).doFinal(guardedKey);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		return new String(cipher.doFinal(new BASE64Decoder().decodeBuffer(enc)), StandardCharsets.UTF_8);
	}

	private Cipher guard(int mode, String pwd) throws Exception {
		// PBKDF2-HMAC-SHA256 runs 65536 iterations with the stored salt and yields 32 bytes,
		// giving AES-256; the same password and salt always give the same key.
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 65536, 256)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
