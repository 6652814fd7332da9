/*
 * 대체품: Java 9에서 제거된 sun.misc.BASE64Encoder 대신 java.util.Base64에 넘긴다.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] buf) {
		// Emits one line, unlike sun.misc, which wraps at 76 characters.
		return Base64.getEncoder().encodeToString(buf);
	}
}
