package lk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Presses the buttons of the window that main shows, with the card stand-in (stubs/card.sh) on
 * COM1 sending back every frame. 002_lk runs this class against its own window.
 */
public class RFSIMTesterTest {
	static RFSIMTester frame;
	static JTextArea log;
	// In the window's order: address, transfer, set-config content, Rnd1+Rnd2, key, raw frame.
	static List<JTextField> fields;
	// Read config, set config.
	static List<JComboBox> combos;
	static JLabel setCfgLen;

	@BeforeClass
	public static void showWindow() throws Exception {
		RFSIMTester.main(new String[0]);
		EventQueue.invokeAndWait(() -> frame = (RFSIMTester) Frame.getFrames()[0]);
		for (int i = 0; frame.serialComm == null && i < 100; i++) {
			Thread.sleep(50);
		}
		log = find(frame.getContentPane(), JTextArea.class).get(0);
		fields = find(frame.getContentPane(), JTextField.class);
		combos = find(frame.getContentPane(), JComboBox.class);
		setCfgLen = find(frame.getContentPane(), JLabel.class).get(6);
	}

	static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container && !(child instanceof JComboBox)) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	static void set(int field, String text) throws Exception {
		EventQueue.invokeAndWait(() -> fields.get(field).setText(text));
	}

	// Clears the log, presses the button and waits up to two seconds for the card's answer.
	static String press(String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			log.setText("");
			for (AbstractButton button : find(frame.getContentPane(), AbstractButton.class)) {
				if (button.getText().equals(text)) {
					button.doClick();
				}
			}
		});
		for (int i = 0; i < 40; i++) {
			String[] lines = (log.getText() + "\r\n").split("\r\n", 2);
			if (hex(lines[1]).length() >= hex(lines[0]).length()) {
				break;
			}
			Thread.sleep(50);
		}
		return log.getText();
	}

	static String hex(String text) {
		return text.replaceAll("-->|<--|\\s", "");
	}

	// The frame is logged after "-->"; the card sends it back, logged after "<--" in as many pieces
	// as it arrives in.
	static void assertFrame(String expected, String text) {
		String[] lines = text.split("\r\n", 2);
		assertEquals("-->" + expected, lines[0]);
		assertEquals(hex(expected), hex(lines[1]));
	}

	@Test
	public void sendAddsOnlyTheCRC() throws Exception {
		set(5, "AABBCC");
		assertFrame("AABBCC6CF6", press("发送"));
	}

	@Test
	public void openAndCloseSendTheirCommands() throws Exception {
		assertFrame("01 2A AB 16 ", press("打开卡片"));
		assertFrame("01 2B BB 37 ", press("关闭卡片"));
	}

	@Test
	public void transferSendsTheField() throws Exception {
		set(1, "1234");
		assertFrame("01 2C 12 34 12 15 ", press("数据传输"));
	}

	@Test
	public void readConfigSendsTheSelectorOfEachItem() throws Exception {
		String[] frames = { "01 20 00 FD 4A ", "01 20 01 ED 6B ", "01 20 03 CD 29 ", "01 20 04 BD CE " };
		for (int i : new int[] { 0, 1, 2, 3 }) {
			EventQueue.invokeAndWait(() -> combos.get(0).setSelectedIndex(i));
			assertFrame(frames[i], press("读配置"));
		}
	}

	@Test
	public void setConfigSendsIndexAndContentAndShowsTheLength() throws Exception {
		String[] frames = { "01 21 00 05 13 27 ", "01 21 01 05 20 16 ", "01 21 02 05 75 45 ", "01 21 03 05 46 74 " };
		String[] lengths = { "1", "16", "24+4", "8" };
		set(2, "05");
		for (int i : new int[] { 1, 2, 3, 0 }) {
			EventQueue.invokeAndWait(() -> combos.get(1).setSelectedIndex(i));
			assertEquals(lengths[i], setCfgLen.getText());
			assertFrame(frames[i], press("设配置"));
		}
	}

	@Test
	public void internalAuthSendsANewChallengeOnEachPress() throws Exception {
		String first = press("内部认证");
		String sent = first.substring(3, first.indexOf("\r\n"));
		assertTrue(sent.matches("01 2E 00 ([0-9A-F]{2} ){6}"));
		assertFrame(sent, first);
		assertFalse(press("内部认证").startsWith("-->" + sent));
	}

	@Test
	public void externalAuthSendsRnd1Rnd2EncryptedWithTheKey() throws Exception {
		set(3, "4E6F772069732074");
		set(4, "0123456789ABCDEF0123456789ABCDEF");
		assertFrame("01 2E 01 3F A4 0E 8A 98 4D 48 15 42 C7 ", press("外部认证"));
		set(3, "4E6F7720");
		assertEquals("Input length not multiple of 8 bytes\r\n", press("外部认证"));
	}

	// The window holds COM1, so a second Comm finds it in use: the log says so, and sends too.
	@Test
	public void aPortInUseIsLogged() throws Exception {
		JTextArea other = new JTextArea();
		EventQueue.invokeAndWait(() -> new Comm(other).Snd(new byte[] { 1 }));
		assertEquals("COM1 in use: SimpleReadApp\r\nCOM1 not open\r\n", other.getText());
	}
}
