/*
 * Checks three helpers: addCRC appends a two-byte CRC, hexStr2Bytes and byte2HexStr round-trip hex
 * text to bytes, and addSpaces puts a space after each byte pair.
 */
package tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexStrTest {
	@Test
	public void addCRCAppendsHighByteFirst() {
		// "012A" gains "AB16", the same frame the open-card button sends as "01 2A AB 16".
		assertEquals("012AAB16", HexStr.addCRC("012A"));
	}

	@Test
	public void hexStr2BytesReadsLowerCaseAndByte2HexStrWritesUpperCase() {
		byte[] as8 = HexStr2Byte.hexStr2Bytes("0a2bff");
		assertArrayEquals(new byte[] { 0x0A, 0x2B, (byte) 0xFF }, as8);
		assertEquals("0A2BFF", HexStr2Byte.byte2HexStr(as8));
	}

	@Test
	public void addSpacesSpacesPairs() {
		assertEquals("01 2A ", HexStr.addSpaces("012A"));
	}
}
