/*
 * Wraps the native CrcRFSIM routine from the crc16dll library and keeps only the low 16 bits of
 * its result; main prints the checksum of bytes 01 2A in hex.
 */
package lk;

public class UseDLL {
	static {
		System.loadLibrary("crc16dll");
	}

	public static native int CrcRFSIM(byte[] AS8Data, int S32Len);

	public static void main(String[] args) {

		byte[] dat = new byte[] { 0x01, 0x2A };
		int crcInt = GetCRC16(dat, dat.length);
		String crcStr = Integer.toHexString(crcInt & 0xFFFF);
		System.out.println(crcStr);
	}

	public static int GetCRC16(byte[] AS8Data, int S32Len) {
		return CrcRFSIM(AS8Data, S32Len) & 0xFFFF;
	}
}
