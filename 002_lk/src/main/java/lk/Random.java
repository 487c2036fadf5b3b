/*
 * Returns a random int as exactly eight lowercase hex digits; main prints such values forever.
 */
package lk;

public class Random {
	
	public static String getRnStr()
	{
		String strRet = new String();
		java.util.Random rn = new java.util.Random();

		strRet = Integer.toHexString(rn.nextInt());
		// Negative ints already give 8 digits, so only small positives are padded, for example
		// 0x1f becomes 0000001f.
		if(strRet.length() < 8)
		{
			// pad with leading zeros to 8 hex digits
			int padLen = 8 - strRet.length();
			for(int i=0; i<padLen; i++)
			{
				strRet = "0"+strRet;
			}
			return strRet;
		}
		else
		{
			return strRet;
		}
		
	}
	
	public static void main(String[] args) {
		while (true) {
			System.out.println(getRnStr());
		}
	}
}
