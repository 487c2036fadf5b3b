/*
 * Helpers for hex-string payloads: addCRC decodes a hex string to bytes, appends a 16-bit CRC from
 * UseDLL and re-encodes the result as hex, while addSpaces splits hex text into space-separated
 * byte pairs.
 */
package tools;

import lk.UseDLL;

//支持显示十六进制数

public class HexStr {
	public static String addCRC(String strSrc) {
		String strRet;
		byte[] as8Src;
		int as32CRC;
		byte[] as8Final;
		
		as8Src = HexStr2Byte.hexStr2Bytes(strSrc);
		as32CRC = UseDLL.GetCRC16(as8Src, as8Src.length);
		as8Final = new byte[(as8Src.length + 2)];
		System.arraycopy(as8Src, 0, as8Final, 0, as8Src.length);
		// CRC 高字节在前，低字节在后
		as8Final[as8Src.length] = (byte)((as32CRC >> 8) & 0xff);
		as8Final[as8Src.length + 1] = (byte)(as32CRC & 0xff);

		strRet = HexStr2Byte.byte2HexStr(as8Final);
		return strRet;
	}
	
	public static String addSpaces(String strSrc) {
		String strRet;
		int i;
		strRet = new String();
		// Reads two characters per step and adds a space after every pair, the last one included,
		// so "12ab" becomes "12 ab ".
		for (i = 0; i < strSrc.length(); i += 2) {
			strRet = strRet + strSrc.charAt(i);
			strRet = strRet + strSrc.charAt(i + 1);
			strRet = strRet + ' ';
		}
		return strRet;
	}
	
	public static void main(String[] args) {
		String src;
		src = "1234567890abcdef";
		addSpaces(src);
	}
	
}
