package tools;

//十六进制字符串与字节数组互相转换

public class HexStr2Byte {
	// Two hex digits a byte, upper or lower case: "012a" gives { 0x01, 0x2A }.
	public static byte[] hexStr2Bytes(String strSrc) {
		byte[] as8Ret = new byte[strSrc.length() / 2];
		for (int i = 0; i < as8Ret.length; i++) {
			as8Ret[i] = (byte) Integer.parseInt(strSrc.substring(i * 2, i * 2 + 2), 16);
		}
		return as8Ret;
	}

	// Two uppercase hex digits a byte, no spaces: { 0x01, 0x2A } gives "012A".
	public static String byte2HexStr(byte[] as8Src) {
		StringBuilder strRet = new StringBuilder();
		for (byte b : as8Src) {
			strRet.append(String.format("%02X", b & 0xff));
		}
		return strRet.toString();
	}
}
