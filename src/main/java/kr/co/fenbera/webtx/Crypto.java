package kr.co.fenbera.webtx;

import java.security.NoSuchAlgorithmException;

import kr.co.fenbera.webtx.security.common.util.CommonUtil;
import kr.co.fenbera.webtx.security.handler.AesHandler;
import kr.co.fenbera.webtx.security.handler.Md5Handler;
import kr.co.fenbera.webtx.security.handler.RsaHandler;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Crypto {
 	
	public static final int CRYPTO_AES=0;
	public static final int CRYPTO_RSA=1;
	
	/**
	 * 대칭키형태로 AES 방식으로 생성된 암호화 키
	 */
	private String encKey = null;
	/**
	 * 비대칭키 형태의 RSA 공개키 
	 */
	private String publicKey = null;
	
	/**
	 * 비대칭키 형태의 RSA 개인키를 복원화 하기위한 패스워드 
	 */
	private String password = null;
	
	/**
	 * AES방식의 암호화를 위한 키 
	 */
	private String merchantKey = null;
	
	private RsaHandler rsa = null;

	/**
	 * RSA 처리기를 생성한다.
	 * @throws NoSuchAlgorithmException
	 */	
	public Crypto () throws NoSuchAlgorithmException {
		rsa = new RsaHandler();
		
	}

	
	/**
	 * AES방식이면 암호화 키를 생성해주고 RSA방식이면 패스워드를 이용해서 키쌍을 만든다.
	 * @param pwd
	 * @param merchantKey
	 * @param cryptoType
	 * @return 키 생성 성공 여부
	 */
	final public synchronized boolean makeKey (String pwd, String merchantKey, int cryptoType) {
		try {
			// Any value other than CRYPTO_AES takes the RSA branch.
			if(cryptoType==CRYPTO_AES)
			{
				// If encryptMD5 throws, merchantKey has already changed while encKey keeps its old
				// value.
				this.merchantKey = merchantKey;
				this.encKey = Md5Handler.encryptMD5(pwd+merchantKey);
			}
			else
			{
				this.password = pwd;
				this.publicKey = rsa.createKey(pwd);
				
			}
		} catch (Exception e) {
			// Errors show only as the false return; the exception itself is dropped.
			return false;
		}
		return true;
	}
	
	/**
	 * 데이터 암호화 하는 부분, 암호화형식에 따라 값이 달라짐
	 * @param plain
	 * @param cryptoType
	 * @return 암호화된 문자열
	 */
	final public synchronized String encData (String plain, int cryptoType) throws Exception {
		if(cryptoType==CRYPTO_AES)
		{
			return new BASE64Encoder().encode(AesHandler.encrypt(plain,encKey,merchantKey));
		}
		else
		{
			// Before makeKey has run, publicKey and password are still null.
			return rsa.encrypt(publicKey ,plain);
		}
	}
	
	final public synchronized String decData (String enc, int cryptoType) throws Exception
	{
		if(cryptoType==CRYPTO_AES)
		{
			// A space is not a Base64 character; it is read back as '+', which form-URL decoding
			// turns into a space.
			enc = enc.replaceAll(" ","+");
			return AesHandler.decrypt(CommonUtil.bytesToString(new BASE64Decoder().decodeBuffer(enc)) ,encKey,merchantKey);
	
		}
		else
		{
			
			return rsa.decrypt(password, enc);
		}
	}
}
