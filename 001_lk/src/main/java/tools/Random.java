/*
 * Produces a random 32-bit int as exactly eight hex characters, padding on the left with zeros.
 */
package tools;

//返回一个填充0的8位字符串

public class Random {
	public static String getRnStr() {
		String strRet;
		java.util.Random rn;
		int i;
		strRet = new String();
		rn = new java.util.Random();
		// toHexString drops leading zeros, so a value like 0x1f comes out as "1f" and is padded to
		// "0000001f"; negative values already give eight digits.
		strRet = Integer.toHexString(rn.nextInt());
		if (strRet.length() < 8) {
			for (i = strRet.length(); i < 8; i++) {
				strRet = "0" + strRet;
			}
			return (strRet);
		} else {
			return strRet;
		}
	}
	
	public static void main(String[] args) {
		while(true) {
			System.out.println(getRnStr());
		}
	}
}
