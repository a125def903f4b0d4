package au.gov.welrono.pki.certmgr;

/**
 * Encodes to Base64 notation. Base64 is an encoding
 * scheme popularised by its use in MIME email. It converts a sequence of
 * binary bytes into a sequence of readable ASCII characters. These
 * characters are made up of upper and lower case letters, the digits
 * 0-9, the plus character and the forward slash character.
 *
 * <pre>
 * Valid values excluding control [CR] [LF] are:<br>
 * [A-Z, a-z, 0-9 + /]
 * </pre>
 */
final public class Base64Encoder
{
//constants used in the encoding
	private final static int THREEBYTES = 3;
	private final static int FOURBYTES = 4;
	private final static int LINESIZE = 72;
	private final static byte[] alphabet = {
    (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', 
    (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', 
    (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', 
    (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', 
    (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', 
    (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', 
    (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
    (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
	};

	/**
	 * Method encode
	 *
	 * @param    data                a  byte[]
	 * @return a byte array 
	 *
	 */
	public static byte[] encode(final byte[] data) {
       // A null array fails here with NullPointerException, because the length is read before the
       // empty check.
       int    len = data.length;
       // Upper bound on output size: four characters per started group of three input bytes, two
       // bytes of CR LF per 72 characters, and two for the final CR LF. For 10 bytes: (3+1)*4 =
       // 16, 16/72 = 0 line breaks, plus 2, giving 18, which is exactly what is written.
       final byte[] buf = new byte[ ((len / THREEBYTES) + 1) * FOURBYTES +
                                    ( ((len / THREEBYTES) + 1) * FOURBYTES / LINESIZE
                                    << 1)+2];
       int    ip = 0;                  // data pointer
       int    op = 0;                  //PEM buffer pointer
       int    cc = 0;                  // counter used to format into 72-packets

       // Empty input gives empty output
       if (len == 0) {
           return new byte[0];
       }

       // Encode until end of data
       while (true) {
           // Three or more bytes left
           if (len - ip >= THREEBYTES) {
               // Masking with 0xff turns Java's signed byte into 0..255, so the shifts below never
               // carry sign bits into the 6-bit indexes.
               final int i0 = data[ip++] & 0xff;
               // Second byte
               final int i1 = data[ip++] & 0xff;
               // Third byte
               final int i2 = data[ip++] & 0xff;
               // Split the 24 bits into four 6-bit values
               final int o0 = i0 >>> 2;
               // Low 2 bits of the first byte and high 4 bits of the second. For "Man" (77, 97,
               // 110) the four values are 19, 22, 5 and 46, giving "TWFu".
               final int o1 = ((i0 & 0x3) << 4) | (i1 >>> 4);
               final int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
               final int o3 = i2 & 0x3f;

               // Map the values to characters in the output buffer

               buf[op++] = alphabet[o0];
               buf[op++] = alphabet[o1];
               buf[op++] = alphabet[o2];
               buf[op++] = alphabet[o3];
               // A CR LF is written after every 18 groups, so full lines hold exactly 72
               // characters.
               if( (cc += FOURBYTES) >= LINESIZE )
               {
          		// new line
                	buf[op++] = 0x0d;
                	buf[op++] = 0x0a;
                	cc = 0;
                }
           } else {
               // If there's 1 or 2 bytes left we'll do padding here
               if (len - ip == 2) {
               	   // 2 bytes left...
                   final int i0 = data[ip++] & 0xff; 
                   // ip is not advanced because this branch always returns.
                   final int i1 = data[ip] & 0xff;
                   // 6 bits
                   final int o0 = i0 >>> 2;
                   // the next 6 bits
                   final int o1 = ((i0 & 0x3) << 4) | (i1 >>> 4);
                   // the last 4 bits
                   final int o2 = (i1 & 0xf) << 2;

                   buf[op++] = alphabet[o0];
                   buf[op++] = alphabet[o1];
                   buf[op++] = alphabet[o2];
                   buf[op++] = (byte) '=';
          			// Output for non-empty input always ends with CR LF, after the padded group if
          			// there is one.
          			buf[op++] = 0x0d;
                   buf[op++] = 0x0a;
               } else if (len - ip == 1) {
               	   // 1 byte left...
                   final int i0 = data[ip] & 0xff;
                   // 6 bits
                   final int o0 = i0 >>> 2;
                   // the next 2 bits
                   final int o1 = (i0 & 0x3) << 4;

                   buf[op++] = alphabet[o0];
                   buf[op++] = alphabet[o1];
                   buf[op++] = (byte) '=';
                   buf[op++] = (byte) '=';
          			buf[op++] = 0x0d;
                   buf[op++] = 0x0a;
               } else {
               	// end the last line
          		buf[op++] = 0x0d;
                   buf[op++] = 0x0a;

               }

               // Trim the buffer to the bytes actually written
               byte[] out = buf;
               int resultSize = op;
               // The buffer is sized from an upper bound, so it is copied down to the bytes
               // actually written.
               if (resultSize != out.length) {
                   final byte[] tmp = new byte[resultSize];
                   System.arraycopy(out, 0, tmp, 0, resultSize);
                   out = tmp;
               }

               return out;
           }
       }
    }
}
