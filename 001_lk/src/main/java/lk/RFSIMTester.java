/*
 * A Swing window that builds hex command frames for a card, sends them through Comm and logs them
 * in the shared text area. Most buttons join the address field, a one-byte command code and
 * optional parameters, pass the result to HexStr.addCRC and then log and send it. The codes are 2A
 * and 2B for open and close, 2C for transfer, 20 and 21 for reading and setting configuration, and
 * 2E00 and 2E01 for the two authentication steps. Comm is created only when the window first
 * opens, so it shares the text area that the button handlers write to.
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
import tools.Random;

public class RFSIMTester extends JFrame {

	/**
	 * Null until windowOpened runs.
	 */
	Comm serialComm;
	private JTextField textField_Address;
	private JTextField textField_transfer;
	private JComboBox jcbGetCfg;
	private JComboBox jcbSetCfg;
	private JTextField jtfSetCfg;
	private JTextField jtfRn1Rn2;
	private JTextField textField_Key;
	/**
	 * Holds the random value that the internal-authentication button generated most recently.
	 */
	String strRN;

	/**
	 * Builds and shows the frame on the Swing event thread.
	 */
	public static void main(String[] args) {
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
	public RFSIMTester() {
		setBounds(100, 100, 630, 522);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		final JPanel panelWest = new JPanel();
		getContentPane().add(panelWest, BorderLayout.WEST);
//////////////////////South////////////////////		
		JPanel panelSouth = new JPanel();
		panelSouth.setLayout(new BorderLayout());
		getContentPane().add(panelSouth, BorderLayout.SOUTH);
        // Holds a complete hex frame typed by the user. The send button adds only the CRC and does
        // not prefix the address.
        final JTextField textField_Send = new JTextField();
        textField_Send.setPreferredSize(new Dimension(400, 20));
        
        panelSouth.add(textField_Send);
        
///////////////////////Center//////////////////
		JPanel panelCenter = new JPanel();
		panelCenter.setPreferredSize(new Dimension(100, 0));
		panelCenter.setLayout(new BorderLayout());
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		

		final JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		JScrollPane scrollPane_1 = new JScrollPane(textArea);
		panelCenter.add(scrollPane_1);
		
		JButton button_Send = new JButton();
		button_Send.setPreferredSize(new Dimension(70, 20));
		button_Send.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String strToSnd=textField_Send.getText();
				String strToSndFinal=HexStr.addCRC(strToSnd);
				// Logged without the spaces that the other buttons insert.
				textArea.append("-->" + strToSndFinal + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_Send.setText("发送");
		panelSouth.add(button_Send, BorderLayout.EAST);

		// Opening the port here gives Comm a text area that already exists, so its messages, such
		// as "COM1 not found", appear in the window.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				serialComm = new Comm(textArea);
			}
		});
		
		final JPanel panel_1 = new JPanel();
		panel_1.setLayout(new FlowLayout());

//////////////////////West//////////////////////
		
		panelWest.add(panel_1);
		panel_1.setPreferredSize(new Dimension(300, 400));
		
		JLabel label_Address = new JLabel();
		label_Address.setText("地址");
		panel_1.add(label_Address);
		
		textField_Address = new JTextField();
		textField_Address.setText("01");
		textField_Address.setPreferredSize(new Dimension(50, 20));
		panel_1.add(textField_Address);
		
		// Zero-height labels with a fixed width act as spacers that push later components onto a
		// new row of the 300-pixel-wide FlowLayout.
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
			public void actionPerformed(ActionEvent e) {
				// With address "01", the frame before the CRC is "012A".
				String strToSndFinal=HexStr.addCRC(textField_Address.getText()+"2A");
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				textArea.setCaretPosition(textArea.getText().length());
			}
		});

		JButton button_Close = new JButton();
		button_Close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same layout as the open frame, with code 2B.
				String strToSndFinal=HexStr.addCRC(textField_Address.getText()+"2B");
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
			public void actionPerformed(ActionEvent e) {
				// The transfer field's text is appended verbatim as hex, with no length or format
				// check.
				String strToSndFinal=HexStr.addCRC(textField_Address.getText()+"2C"+textField_transfer.getText());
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
		
		JButton button_GetCfg = new JButton();
		button_GetCfg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String strToSndFinal=textField_Address.getText()+"20";
				// The four items map to 00, 01, 03 and 04, so 02 is never sent. For example, UID
				// (index 2) with address "01" gives "012003" before the CRC.
				switch(jcbGetCfg.getSelectedIndex()){
				case 0:
					strToSndFinal+="00";
					break;
				case 1:
					strToSndFinal+="01";
					break;
				case 2:
					strToSndFinal+="03";
					break;
				case 3:
					strToSndFinal+="04";
					break;
				}
				strToSndFinal=HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));	
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_GetCfg.setText("读配置");
		panel_1.add(button_GetCfg);
		
		jcbGetCfg = new JComboBox();			//密钥，UID等
		jcbGetCfg.setPreferredSize(new Dimension(73, 25));
		jcbGetCfg.setModel(new DefaultComboBoxModel(new String[] {"地址", "密钥", "UID", "类型"}));
		panel_1.add(jcbGetCfg);
		
		JLabel label_4 = new JLabel();
		label_4.setPreferredSize(new Dimension(105,0));
		label_4.setText("New JLabel");
		panel_1.add(label_4);
		
		JButton button_SetCfg = new JButton();				//设配置
		button_SetCfg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String strToSndFinal=textField_Address.getText()+"21";
				// Indexes 0 to 3 map straight to 00 to 03. The content field is then appended
				// unchecked; the length hint label does not limit it.
				switch(jcbSetCfg.getSelectedIndex()){
				case 0:
					strToSndFinal+="00";
					strToSndFinal+=jtfSetCfg.getText();
					break;
				case 1:
					strToSndFinal+="01";
					strToSndFinal+=jtfSetCfg.getText();
					break;
				case 2:
					strToSndFinal+="02";
					strToSndFinal+=jtfSetCfg.getText();
					break;
				case 3:
					strToSndFinal+="03";
					strToSndFinal+=jtfSetCfg.getText();
					break;
				}
				strToSndFinal=HexStr.addCRC(strToSndFinal);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));	
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		button_SetCfg.setText("设配置");
		panel_1.add(button_SetCfg);
		
		jcbSetCfg = new JComboBox();		//地址，初始密钥，更新密钥，UID
		jcbSetCfg.setModel(new DefaultComboBoxModel(new String[] {"地址", "初始密钥", "更新密钥", "UID"}));
		panel_1.add(jcbSetCfg);
		
		JLabel label_4_1 = new JLabel();
		label_4_1.setPreferredSize(new Dimension(105,0));
		label_4_1.setText("New JLabel");
		panel_1.add(label_4_1);
		
		// Its text is set only by the item listener on jcbSetCfg, so it stays empty until the
		// selection first changes.
		final JLabel jlbSetCfgLen = new JLabel();		//用来提示可写入长度
		jlbSetCfgLen.setPreferredSize(new Dimension(30, 20));
		panel_1.add(jlbSetCfgLen);
		
		jtfSetCfg = new JTextField();		//设配置内容
		jtfSetCfg.setPreferredSize(new Dimension(220, 20));
		panel_1.add(jtfSetCfg);
		
		JButton jbnAuth1 = new JButton();		//内部认证
		jbnAuth1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//生成RN1
				strRN = Random.getRnStr();
				// The new random is kept in strRN and follows "2E00" in the frame.
				String strToSndFinal=HexStr.addCRC(textField_Address.getText()+"2E00"+strRN);
				textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
				serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));	
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		jbnAuth1.setText("内部认证");
		panel_1.add(jbnAuth1);
		
		JLabel label_6 = new JLabel();
		label_6.setPreferredSize(new Dimension(170,0));
		panel_1.add(label_6);
		
		JButton jbnAuth2 = new JButton();		//外部认证
		jbnAuth2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rnd1+Rnd2 is encrypted with the 16-byte key K1K2 by triple DES as K1K2K1, ECB,
				// no padding; the cipher's errors are logged and nothing is sent.
				try {
					String strKey=textField_Key.getText();
					Cipher cipher=Cipher.getInstance("DESede/ECB/NoPadding");
					// The key field must hold at least 16 hex characters for substring(0, 16). A
					// 32-character key gives 32 + 16 = 48 hex characters, which makes 24 key
					// bytes.
					cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexStr2Byte.hexStr2Bytes(strKey+strKey.substring(0, 16)), "DESede"));
					// NoPadding requires the Rnd1+Rnd2 bytes to be a multiple of 8. Otherwise
					// doFinal throws a GeneralSecurityException, which is logged below, and
					// nothing is sent.
					String strToSndFinal=HexStr.addCRC(textField_Address.getText()+"2E01"+HexStr2Byte.byte2HexStr(cipher.doFinal(HexStr2Byte.hexStr2Bytes(jtfRn1Rn2.getText()))));
					textArea.append("-->" + HexStr.addSpaces(strToSndFinal) + "\r\n");
					serialComm.Snd(HexStr2Byte.hexStr2Bytes(strToSndFinal));
				} catch (GeneralSecurityException ex) {
					textArea.append(ex.getMessage() + "\r\n");
				}
				// Runs whether or not encryption succeeded, so an error message also scrolls into
				// view.
				textArea.setCaretPosition(textArea.getText().length());
			}
		});
		jbnAuth2.setText("外部认证");
		panel_1.add(jbnAuth2);
		
		JLabel label_7 = new JLabel();
		label_7.setPreferredSize(new Dimension(170,0));
		panel_1.add(label_7);
		
		JLabel rnd1Rnd2Label = new JLabel();
		rnd1Rnd2Label.setText("Rnd1+Rnd2");
		panel_1.add(rnd1Rnd2Label);
		
		jtfRn1Rn2 = new JTextField();
		jtfRn1Rn2.setPreferredSize(new Dimension(110, 20));
		panel_1.add(jtfRn1Rn2);
		
		JLabel label_8 = new JLabel();
		label_8.setPreferredSize(new Dimension(80,0));
		panel_1.add(label_8);
		
		JLabel label_Key = new JLabel();
		label_Key.setText("密钥");
		panel_1.add(label_Key);
		
		textField_Key = new JTextField();
		textField_Key.setPreferredSize(new Dimension(100, 20));
		panel_1.add(textField_Key);
		// Maps each set-configuration item to the length hint shown: 1, 16, 24+4 or 8. The
		// listener fires for both the deselected and the selected item, and both calls write the
		// same text.
		jcbSetCfg.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				switch(jcbSetCfg.getSelectedIndex()){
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
				}
			}
		});
		
		// Trailing spacer label, like the other fixed-width labels in this panel.
		JLabel label_8_1 = new JLabel();
		label_8_1.setPreferredSize(new Dimension(80,0));
		label_8_1.setText("New JLabel");
		panel_1.add(label_8_1);
		
	}
}
