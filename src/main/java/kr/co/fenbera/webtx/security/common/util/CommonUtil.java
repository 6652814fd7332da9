package kr.co.fenbera.webtx.security.common.util;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	/**
	 * 현재 시각을 yyyyMMddHHmmss 형식으로 돌려준다. (거래시작시간)
	 */
	public static String getyyyyMMddHHmmss() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 바이트 하나를 문자 하나로 손실 없이 바꾼다.
	 */
	public static String bytesToString(byte[] bytes) {
		// ISO-8859-1 maps each byte 0-255 to the char with the same code, so getBytes with
		// ISO-8859-1 restores the bytes exactly.
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	/**
	 * 주어진 시각에서 일 수만큼 지난 시각을 돌려준다.
	 */
	public static Timestamp getTimestampWithSpan(Timestamp time, long days) {
		return Timestamp.valueOf(time.toLocalDateTime().plusDays(days));
	}
}
