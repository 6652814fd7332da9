/*
 * 대체품: Java 9에서 제거된 sun.misc.BASE64Decoder 대신 java.util.Base64에 넘긴다. 줄바꿈은 건너뛴다.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String buf) throws IOException {
		return Base64.getMimeDecoder().decode(buf);
	}
}
