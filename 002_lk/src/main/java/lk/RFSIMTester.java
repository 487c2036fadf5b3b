/*
 * Swing test console that sends command frames to a card device over a serial link. Each button
 * builds a frame as a hex string: the two-digit address field, then a command byte, then any
 * payload. Every frame passes through HexStr.addCRC and is echoed into the shared text area after
 * a "-->" marker. It is then converted to bytes and written by Comm.Snd. The Comm object is
 * created only when the window opens, and it receives the same text area. Internal authentication
 * sends a fresh random value, while external authentication first triple-DES encrypts the
 * Rnd1+Rnd2 field under the entered key.
 */
package lk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import tools.HexStr;
import tools.HexStr2Byte;

public class RFSIMTester extends JFrame {
	private JTextField textField_Key;
	private JTextField jtfRn1Rn2;
	private JTextField jtfSetCfg;
	private JComboBox jcbSetCfg;
	private JComboBox jcbGetCfg;
	private JTextField textField_transfer;
	private JTextField textField_Address;

	/**
	 * Null until windowOpened runs, so every handler that calls Snd relies on the window having
	 * been shown first.
	 */
	Comm serialComm;
	/**
	 * Last random value sent by the internal authentication button, replaced on each press.
	 */
	String strRN;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the Swing event thread; construction failures are only
		// printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					RFSIMTester frame = new RFSIMTester();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public RFSIMTester() {
		setBounds(100, 100, 630, 522);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel panelWest = new JPanel();
		this.getContentPane().add(panelWest, BorderLayout.WEST);

		JPanel panelSouth = new JPanel();
		panelSouth.setLayout(new BorderLayout());
		this.getContentPane().add(panelSouth, BorderLayout.SOUTH);

		// Free-form entry for the send button: the user types the whole hex frame, address and
		// command included, and only the CRC step is added.
		final JTextField textField_Send = new JTextField();
		textField_Send.setPreferredSize(new Dimension(400, 20));
		panelSouth.add(textField_Send);

		JPanel panelCenter = new JPanel();
		panelCenter.setPreferredSize(new Dimension(100, 0));
		panelCenter.setLayout(new BorderLayout());
		this.getContentPane().add(panelCenter, BorderLayout.CENTER);

		final JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		JScrollPane scrollPane_1 = new JScrollPane(textArea);
		panelCenter.add(scrollPane_1);

		final JButton button_Send = new JButton();
		button_Send.setPreferredSize(new Dimension(70, 20));
		button_Send.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String strToSnd = textField_Send.getText();
				String strToSndFinal = HexStr.addCRC(strToSnd);

				// Unlike the other buttons, the raw frame is logged without passing through
				// HexStr.addSpaces.
				textArea.append("-->" + strToSndFinal + "\r\n");

				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));

				// Moving the caret to the end keeps the read-only log scrolled to the newest line;
				// every handler ends the same way.
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_Send.setText("发送");
		panelSouth.add(button_Send, BorderLayout.EAST);

		// ===============窗口启动事件
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// 创建串口连接
				serialComm = new Comm(textArea);

			}
		});

		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new FlowLayout());
		panelWest.add(panel_1);
		// A 300-pixel-wide FlowLayout panel; the zero-height labels added below act as spacers
		// whose widths push the next controls onto a new row.
		panel_1.setPreferredSize(new Dimension(300, 400));

		JLabel label_Address = new JLabel();
		label_Address.setText("地址");
		panel_1.add(label_Address);

		textField_Address = new JTextField();
		// Two hex digits, one byte, which become the first byte of every frame built by the
		// buttons below; the free-form send does not use it.
		textField_Address.setText("01");
		textField_Address.setPreferredSize(new Dimension(50, 20));
		panel_1.add(textField_Address);

		JLabel label_2 = new JLabel();
		label_2.setPreferredSize(new Dimension(80, 0));
		panel_1.add(label_2);

		JLabel label_1 = new JLabel();
		label_1.setPreferredSize(new Dimension(80, 0));
		panel_1.add(label_1);

		JButton button_Open = new JButton();
		button_Open.setText("打开卡片");
		panel_1.add(button_Open);
		button_Open.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Open is address plus command 2A, so with the default address the frame is 012A
				// before the CRC.
				String strToSndFinal = textField_Address.getText() + "2A";
				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});

		JButton button_Close = new JButton();
		button_Close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Close uses command 2B and is otherwise identical to open.
				String strToSndFinal = textField_Address.getText() + "2B";
				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_Close.setText("关闭卡片");
		panel_1.add(button_Close);

		JLabel label_3 = new JLabel();
		label_3.setPreferredSize(new Dimension(85, 0));
		panel_1.add(label_3);

		JButton button_Transfer = new JButton();
		button_Transfer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Transfer appends the payload field's hex text verbatim after command 2C.
				String strToSndFinal = textField_Address.getText() + "2C" + textField_transfer.getText();
				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_Transfer.setText("数据传输");
		panel_1.add(button_Transfer);

		textField_transfer = new JTextField();
		textField_transfer.setPreferredSize(new Dimension(170, 20));
		panel_1.add(textField_transfer);

		// 读取配置按钮
		JButton button_GetCfg = new JButton();
		button_GetCfg.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Read-configuration command 20 takes a sub-code chosen by combo index: indexes 0,
				// 1, 2 and 3 map to 00, 01, 03 and 04, so the third entry sends 03, not 02; with
				// nothing selected, no sub-code is appended.
				String strToSndFinal = textField_Address.getText() + "20";
				switch (jcbGetCfg.getSelectedIndex()) {
				case 0:
					strToSndFinal += "00";
					break;
				case 1:
					strToSndFinal += "01";
					break;
				case 2:
					strToSndFinal += "03";
					break;
				case 3:
					strToSndFinal += "04";
					break;
				default:
					break;
				}

				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_GetCfg.setText("读配置");
		panel_1.add(button_GetCfg);

		jcbGetCfg = new JComboBox();
		jcbGetCfg.setPreferredSize(new Dimension(73, 25));
		// The order of entries must stay aligned with the index-to-sub-code switch in the read
		// handler.
		jcbGetCfg.setModel(new DefaultComboBoxModel(new String[] { "地址", "密钥", "UID", "类型" }));
		panel_1.add(jcbGetCfg);

		JLabel label_4 = new JLabel();
		label_4.setPreferredSize(new Dimension(105, 0));
		label_4.setText("New JLabel");
		panel_1.add(label_4);

		// 设置配置按钮
		JButton button_SetCfg = new JButton();
		button_SetCfg.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Write-configuration command 21: the sub-code equals the combo index (00 to 03),
				// followed by the value field as typed. For example, address 01, index 0 and value
				// 05 give 01210005 before the CRC.
				String strToSndFinal = textField_Address.getText() + "21";
				switch (jcbSetCfg.getSelectedIndex()) {
				case 0:
					strToSndFinal += "00";
					strToSndFinal += jtfSetCfg.getText();
					break;
				case 1:
					strToSndFinal += "01";
					strToSndFinal += jtfSetCfg.getText();
					break;
				case 2:
					strToSndFinal += "02";
					strToSndFinal += jtfSetCfg.getText();
					break;
				case 3:
					strToSndFinal += "03";
					strToSndFinal += jtfSetCfg.getText();
					break;
				}

				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_SetCfg.setText("设配置");
		panel_1.add(button_SetCfg);

		jcbSetCfg = new JComboBox();
		// The order must match the sub-codes 00 to 03 written by the set handler and the length
		// hints in the item listener.
		jcbSetCfg.setModel(new DefaultComboBoxModel(new String[] { "地址", "初始密钥", "更新密钥", "UID" }));
		panel_1.add(jcbSetCfg);

		JLabel label_4_1 = new JLabel();
		label_4_1.setPreferredSize(new Dimension(105, 0));
		label_4_1.setText("New JLabel");
		panel_1.add(label_4_1);

		// Shows the expected value length for the selected write target; it stays empty until the
		// selection first changes, because only the item listener sets it.
		final JLabel jlbSetCfgLen = new JLabel();
		jlbSetCfgLen.setPreferredSize(new Dimension(30, 20));
		panel_1.add(jlbSetCfgLen);

		jtfSetCfg = new JTextField();
		jtfSetCfg.setPreferredSize(new Dimension(220, 20));
		panel_1.add(jtfSetCfg);

		JButton jbnAuth1 = new JButton();
		jbnAuth1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Internal authentication sends command 2E, sub-code 00 and a fresh 8-hex-digit
				// random value, for example 012E00 then 0000001f for address 01.
				strRN = Random.getRnStr();
				String strToSndFinal = textField_Address.getText() + "2E00" + strRN;
				strToSndFinal = HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		jbnAuth1.setText("内部认证");
		panel_1.add(jbnAuth1);

		JLabel label_6 = new JLabel();
		label_6.setPreferredSize(new Dimension(170, 0));
		panel_1.add(label_6);

		JButton jbnAuth2 = new JButton();
		jbnAuth2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rnd1+Rnd2 is encrypted with the 16-byte key K1K2 by triple DES as K1K2K1, ECB,
				// no padding; the cipher's errors are logged and nothing is sent.
				try {
					String strKey = textField_Key.getText();
					Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
					// Appending the first 16 hex digits (the first 8 bytes) to the key text turns
					// a 32-digit K1K2 entry into the 24-byte key that DESede takes; substring
					// needs at least 16 characters in the field.
					cipher.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(HexStr2Byte.hexStr2Bytes(strKey + strKey.substring(0, 16)), "DESede"));
					// With no padding, the Rnd1+Rnd2 hex must decode to a multiple of 8 bytes: 16
					// digits give one block and 8 ciphertext bytes, otherwise doFinal throws and
					// the catch logs it.
					byte[] as8Rn = cipher.doFinal(HexStr2Byte.hexStr2Bytes(jtfRn1Rn2.getText()));
					// The ciphertext goes back to hex after command 2E sub-code 01, so 8 bytes add
					// 16 hex digits to the frame.
					String strToSndFinal = textField_Address.getText() + "2E01" + HexStr2Byte.byte2HexStr(as8Rn);
					strToSndFinal = HexStr.addCRC(strToSndFinal);
					textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
					serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				} catch (GeneralSecurityException ex) {
					textArea.append(ex.getMessage() + "\r\n");
				}
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		jbnAuth2.setText("外部认证");
		panel_1.add(jbnAuth2);

		JLabel label_7 = new JLabel();
		label_7.setPreferredSize(new Dimension(170, 0));
		panel_1.add(label_7);

		JLabel rnd1Rnd2Label = new JLabel();
		rnd1Rnd2Label.setText("Rnd1+Rnd2");
		panel_1.add(rnd1Rnd2Label);

		jtfRn1Rn2 = new JTextField();
		jtfRn1Rn2.setPreferredSize(new Dimension(110, 20));
		panel_1.add(jtfRn1Rn2);

		JLabel label_8 = new JLabel();
		label_8.setPreferredSize(new Dimension(80, 0));
		panel_1.add(label_8);

		JLabel label_Key = new JLabel();
		label_Key.setText("密钥");
		panel_1.add(label_Key);

		textField_Key = new JTextField();
		textField_Key.setPreferredSize(new Dimension(100, 20));
		panel_1.add(textField_Key);
		// Item events fire for both the deselected and the selected entry, so the label may be set
		// twice per change; each case writes the expected length for that write target.
		jcbSetCfg.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				switch (jcbSetCfg.getSelectedIndex()) {
				case 0:
					jlbSetCfgLen.setText("1");
					break;
				case 1:
					jlbSetCfgLen.setText("16");
					break;
				case 2:
					jlbSetCfgLen.setText("24+4");
					break;
				case 3:
					jlbSetCfgLen.setText("8");
					break;
				default:
					break;
				}
			}
		});
		JLabel label_8_1 = new JLabel();
		label_8_1.setPreferredSize(new Dimension(80, 0));
		label_8_1.setText("New JLabel");
		panel_1.add(label_8_1);

	}
}
