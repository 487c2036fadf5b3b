/*
 * Finds the serial port named COM1, opens it at 115200 baud, 8 data bits, 1 stop bit, no parity
 * and no flow control, and registers this object as its event listener. Received bytes are turned
 * into hex text and appended to the given text area. Snd writes raw byte frames to the port. When
 * COM1 is missing or busy, the constructor writes a message and returns early, leaving serialPort
 * null, and Snd checks for that.
 */
package lk;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import tools.HexStr;
import tools.HexStr2Byte;

public class Comm implements Runnable, SerialPortEventListener
{
	
	/**
	 * Static, so every instance shares these. After the search loop, portId holds COM1 or, when
	 * nothing matched, the last identifier enumerated, which the name check below rejects.
	 */
	static CommPortIdentifier portId;
	static Enumeration portList;
	
	InputStream inputStream;
	SerialPort serialPort;
	Thread readThread;
	OutputStream outputStream;
	
	JTextArea jta=null;
	
	public Comm(JTextArea ta)
	{
		jta=ta;
		portList = CommPortIdentifier.getPortIdentifiers();
		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (portId.getName().equals("COM1")) {
					System.out.println("COM1 Find");
					
					break;
				}
			}
		}
		if (portId == null || !portId.getName().equals("COM1")) {
			jta.append("COM1 not found\r\n");
			return;
		}

		try {
			// Claims the port under the owner name "SimpleReadApp" and waits up to 10 ms if
			// another owner holds it.
			serialPort = (SerialPort) portId.open("SimpleReadApp", 10);
		} catch (PortInUseException e) {	
			jta.append("COM1 in use: " + e.getMessage() + "\r\n");
			return;
		}
		try {
			serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		} catch (UnsupportedCommOperationException e) {
		}
		try {
			inputStream= serialPort.getInputStream();
		} catch (IOException e) {
		}
		
		// run only sleeps 100 ms and returns. Incoming data is handled in serialEvent, which is
		// not on the Swing thread; that is why it hands its text to invokeLater.
		readThread = new Thread(this);
		readThread.start();
		
		//监听串口
		try {
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e) {
		}
		serialPort.notifyOnDataAvailable(true);		//告诉该串口，若有可用数据就通知我，我去处理
	}
	@Override
	public void run()
	{
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
	}
	
	public void serialEvent(SerialPortEvent ev) 
	{
		switch (ev.getEventType()) {
		case SerialPortEvent.DATA_AVAILABLE:

			StringBuilder line = new StringBuilder("<--");
			// Bytes are read one at a time. A single "<--" and line break wrap everything available
			// at this event, appended on the Swing event thread that also logs sent frames.
			byte[] readBuffer = new byte[1];		//注意此处只有1位
			try {
				// Drains only what is buffered at this moment. Bytes that arrive later raise a new
				// event and get their own "<--" line.
				while (inputStream.available() > 0) {
					inputStream.read(readBuffer);
					line.append(HexStr.addSpaces(HexStr2Byte.byte2HexStr(readBuffer)));
					// The console gets one line per byte, while the text area gets one line per
					// event.
					System.out.print("<--"+HexStr.addSpaces(HexStr2Byte.byte2HexStr(readBuffer))+"\r\n");
				}
			} catch (IOException e) {
			}
			line.append("\r\n");
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					jta.append(line.toString());
					jta.setCaretPosition(jta.getText().length());	//滚动到显示窗口末尾
				}
			});
			break;

		// These status events print "Err!" to the console only. The constructor enables
		// notification for DATA_AVAILABLE alone.
		case SerialPortEvent.BI:
		case SerialPortEvent.CD:
		case SerialPortEvent.CTS:
		case SerialPortEvent.DSR:
		case SerialPortEvent.FE:
		case SerialPortEvent.OE:
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
		case SerialPortEvent.PE:
		case SerialPortEvent.RI:
			System.out.print("Err!");
			break;
			
		default:
			break;
		}
	}
	/**
	 * Logs the frame to the console before the null check, so it is printed even when the port
	 * never opened. The output stream is fetched again on each call, and write errors go to the
	 * text area.
	 */
	public void Snd(byte[] buf)
	{			
		System.out.print("-->"+HexStr2Byte.byte2HexStr(buf)+"\r\n");		
		if (serialPort == null) {
			jta.append("COM1 not open\r\n");
			return;
		}
		try {
			outputStream=serialPort.getOutputStream();
		} catch (IOException e) {
			jta.append(e.getMessage() + "\r\n");
			return;
		}
		try {
			outputStream.write(buf);
			
		} catch (IOException e) {
			jta.append(e.getMessage() + "\r\n");
		}
		
	}
}
