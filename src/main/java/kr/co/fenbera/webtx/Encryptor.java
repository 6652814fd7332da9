/*
 * Derives a symmetric key by MD5-hashing a transaction time string (ediDate) joined with merchant
 * data, then encrypts and decrypts strings with AES (Base64-wrapped) or SEED using that key plus
 * the merchant key. The keyed constructors build the key at once. The no-argument constructor
 * leaves every field null, so setMerchantKey, setEdiDate and makeEncKey must run before encData or
 * decData. The other side must use the same ediDate to rebuild the key, so getEdiDate exposes it.
 */
package kr.co.fenbera.webtx;

import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

import kr.co.fenbera.webtx.security.common.util.CommonUtil;
import kr.co.fenbera.webtx.security.handler.AesHandler;
import kr.co.fenbera.webtx.security.handler.Md5Handler;
import kr.co.fenbera.webtx.security.handler.SeedHandler;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Encryptor {
 	
	/**
	 * 대칭키형태로 AES 방식으로 생성된 암호화 키
	 */
	private String encKey = null;
	/**
	 * AES방식의 암호화를 위한 키 
	 */
	private String merchantKey = null;
	
	/**
	 * 거래시작시간
	 */

	private String ediDate=null;
	
	/**
	 * Read only by makeEncKey and set only through setMid; the constructors that take a mid leave
	 * this field null.
	 */
	private String mid=null;

	/**
	 * 키는 이후 setter와 makeEncKey로 설정한다.
	 * @throws NoSuchAlgorithmException
	 */	
	public Encryptor () throws NoSuchAlgorithmException {
		
		
	}
	
	public Encryptor (String merchantKey) throws NoSuchAlgorithmException {
		
		this.merchantKey=merchantKey;
		this.ediDate=CommonUtil.getyyyyMMddHHmmss();
		// The key is MD5(ediDate + merchantKey), the same formula makeEncKey uses when mid is
		// null.
		this.encKey=Md5Handler.encryptMD5(this.ediDate+merchantKey);
	}
	
	public Encryptor (String merchantKey, String ediDate) throws NoSuchAlgorithmException {
		
		this.merchantKey=merchantKey;
		this.ediDate=ediDate;
		this.encKey=Md5Handler.encryptMD5(this.ediDate+merchantKey);
	}
	
	public Encryptor (String mid, String merchantKey, String amt) throws NoSuchAlgorithmException {
		this.merchantKey=merchantKey;
		this.ediDate=CommonUtil.getyyyyMMddHHmmss();
		// Here mid and amt also go into the hash, in the order ediDate, mid, merchantKey, amt, so
		// both sides must hash the same four values.
		this.encKey=Md5Handler.encryptMD5(this.ediDate+mid+merchantKey+amt);
	}
	
	public Encryptor (String mid, String merchantKey, String amt,String ediDate) throws NoSuchAlgorithmException {
		this.merchantKey=merchantKey;
		this.ediDate=ediDate;
		this.encKey=Md5Handler.encryptMD5(this.ediDate+mid+merchantKey+amt);
	}
	/**
	 * 거래시작시간, MID, 가맹점 키로 암호화 키를 다시 만든다.
	 * @return 키 생성 성공 여부
	 */
	final public synchronized boolean makeEncKey () {
		try {
			
			// Returning false here leaves any earlier encKey in place.
			if(this.merchantKey==null)return false;
			
			if(this.ediDate==null) return false;
			
			// A null mid becomes "", so the key then equals MD5(ediDate + merchantKey); amt is
			// never part of this key.
			if(this.mid==null) this.mid="";
			
			this.encKey = Md5Handler.encryptMD5(this.ediDate+this.mid+merchantKey);
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	final public synchronized void setMerchantKey(String merchantKey) {
		
		this.merchantKey=merchantKey;
	}
	
	final public synchronized void setMid(String mid) {
		this.mid=mid;
	}
	
	final public synchronized void setEdiDate() {
	
		this.ediDate=CommonUtil.getyyyyMMddHHmmss();
	}
	final public synchronized void setEdiDate(String ediDate) {
	this.ediDate=ediDate;
}
	final public synchronized String getEdiDate(){
		return this.ediDate;
	}
	/**
	 * 데이터를 AES 방식으로 암호화한다.
	 * @param plain
	 * @return 암호화된 문자열, 입력이 null이면 빈 문자열
	 */
	final public synchronized String encData (String plain) throws Exception {
		if(plain==null) return "";
		
		return new BASE64Encoder().encode(AesHandler.encrypt(plain,this.encKey,this.merchantKey));
	}
	
	final public synchronized String decData (String enc) throws Exception
	{
		if(enc==null) return "";
		// Base64 '+' can arrive as a space after URL form decoding, so spaces are turned back into
		// '+' before decoding.
		enc = enc.replaceAll(" ","+");
		return AesHandler.decrypt(CommonUtil.bytesToString(new BASE64Decoder().decodeBuffer(enc)) ,this.encKey,this.merchantKey);
	}


	/**
	 * Any mode other than MODE_SEED takes the AES path in both encData and decData.
	 */
	private static final int MODE_AES =0x0000;
	private static final int MODE_SEED=0x0001;
	
	final public synchronized String encData (String plain,int mode) throws Exception {
		if(plain==null) return "";
		if(mode==MODE_SEED)
		{
			// SEED output comes straight from SeedHandler with no Base64 step here, unlike the AES
			// branch.
			return SeedHandler.encrypt(plain,this.encKey,this.merchantKey);
		}
		else
		{
			return new BASE64Encoder().encode(AesHandler.encrypt(plain,this.encKey,this.merchantKey));
		}
	}
	
	final public synchronized String decData (String enc,int mode) throws Exception
	{
		if(enc==null) return "";
		if(mode==MODE_SEED)
		{
			// No space-to-plus repair on the SEED path, so the input is passed through as
			// received.
			return SeedHandler.decrypt(enc ,this.encKey,this.merchantKey);
		}
		else
		{
			enc = enc.replaceAll(" ","+");
			return AesHandler.decrypt(CommonUtil.bytesToString(new BASE64Decoder().decodeBuffer(enc)) ,this.encKey,this.merchantKey);
		}
	}
	
	public String getVBankExpDate() throws Exception{
		
		Timestamp toDay = new Timestamp((new Date()).getTime());
		Timestamp nxDay = CommonUtil.getTimestampWithSpan(toDay, 1L);
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f", so taking the first 10 characters and
		// dropping the dashes yields yyyyMMdd.
		String VbankExpDate = nxDay.toString();
		VbankExpDate = VbankExpDate.substring(0,10);
		VbankExpDate = VbankExpDate.replaceAll("-","");
				
		return VbankExpDate;
	}
	
	public static void main(String[] args) throws Exception {	
		
		Encryptor enc = new Encryptor("1234567890123456");
		
		String nomalStr = "\ufffd\u0336\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u01ae\ufffd\ufffd clientaccesspolicy.xml \ufffd\ufffd\ufffd\ufffd\ufffd\u0334\ufffd.)(*&^%$#@!,./;',./l;'[]=-";
		System.out.println("nomalStr : "+nomalStr);
		
		// Round trip through SEED with a key derived from the current time, so encStr differs on
		// each run.
		String encStr = enc.encData(nomalStr, MODE_SEED);
		
		System.out.println("encStr : "+ encStr);
		
		String decStr = enc.decData(encStr, MODE_SEED);
		
		System.out.println("decStr : "+ decStr);
	}
	
}
