/*
 * Decodes Base64 input bytes into raw bytes: a table built when the class loads maps each input
 * byte to its 6-bit value, or to 127 if it is not in the alphabet. decode skips bytes mapped to
 * 127 and packs each group of four values into three output bytes.
 */
package au.gov.welrono.pki.certmgr;

public final class Base64Decoder
{
	private static final byte[] DECODE_TABLE;
	
	/**
	 * Returns null for null or empty input. The output buffer is sized to the input length, then
	 * trimmed to the bytes actually written.
	 */
	public static byte[] decode(byte[] base64Bytes) 
	{
		if (base64Bytes == null || base64Bytes.length <= 0)
			return null;
		
		int byte_index = 0;
		int bytes_length = base64Bytes.length;
		int output_length = 0;
		byte[] desBytes = new byte[base64Bytes.length];
		int[] quad = new int[4];
		while(byte_index < bytes_length)
		{
			int quad_index = 0;
			// Characters outside the alphabet map to 127 and are skipped
			for(; quad_index < 4 && byte_index < bytes_length; ++byte_index)
			{
				int value = DECODE_TABLE[base64Bytes[byte_index] & 0xff];
				if(value != 127) {
					quad[quad_index] = value;
					++quad_index;
				}
			}
			
			// A final group of 2 or 3 values yields 1 or 2 bytes, and a lone value yields none.
			// For example, values 19, 22, 5 and 46 give bytes 77, 97 and 110, because the byte
			// casts drop the bits above eight.
			switch (quad_index)
			{
			case 2:
				desBytes[output_length++] = (byte)(quad[0] << 2 | quad[1] >> 4);
				break;
	
			case 3:
				desBytes[output_length++] = (byte)(quad[0] << 2 | quad[1] >> 4);
				desBytes[output_length++] = (byte)(quad[1] << 4 | quad[2] >> 2);
				break;
	
			case 4:
				desBytes[output_length++] = (byte)(quad[0] << 2 | quad[1] >> 4);
				desBytes[output_length++] = (byte)(quad[1] << 4 | quad[2] >> 2);
				desBytes[output_length++] = (byte)(quad[2] << 6 | quad[3]);
				break;
			default:
				break;
			}
		}
		if (output_length == desBytes.length)
		{
			return desBytes;
		} else
		{
			byte[] trimmed = new byte[output_length];
			System.arraycopy(desBytes, 0, trimmed, 0, output_length);
			return trimmed;
		}		

	}
	
	 /**
	  * Every byte first maps to 127, then each of the 64 listed bytes maps to its index, 0 to 63.
	  */
	 static 
	 {
        byte base64_bytes[] = 
        {
            65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 
            75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 
            85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 
            121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 
            56, 57, 43, 47
        };
        DECODE_TABLE = new byte[256];
        for(int i = 0; i < 256; i++)
            DECODE_TABLE[i] = 127;

        for(int i = 0; i < base64_bytes.length; i++)
            DECODE_TABLE[base64_bytes[i]] = (byte)i;

    }
}
