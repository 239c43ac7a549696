/*
 * Encodes a network name, a key and an optional device name into an ordered list of UDP packet
 * lengths, then repeatedly sends those lengths from a background thread to a fixed address, since
 * the data is carried by packet length rather than content. The constructor builds the whole list
 * into mData: a start marker, the SSID section, a marker chosen by hasEncryption, the key section,
 * and optionally a marker plus the device-name section. Each section is a length header followed
 * by two values per byte from a nibble encoder. startTransmitting launches the sender thread and
 * stopTransmitting asks it to stop; the shared volatile flag coordinates the two.
 */
package com.garnotra.ehome.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class SmartConfig {
	// wifi发送数据
	private String syncLString = "abc";
	/**
	 * The two sync payloads differ only in length, 3 and 23 bytes; send() sends the short one
	 * before each data packet on even setup cycles and the long one on odd cycles.
	 */
	private String syncHString = "abcdefghijklmnopqrstuvw";
	/**
	 * Number of complete passes over mData in each round before the 100 ms pause.
	 */
	private int nSetup = 4;

	/**
	 * Filled only by the constructor; send() reads it without changing it.
	 */
	private ArrayList<Integer> mData = new ArrayList<Integer>();
	private String SSID;
	private byte[] key;
	private boolean hasEncryption;

	/**
	 * Marker lengths: 1099 opens the sequence, 1200 or 1199 precedes the key depending on
	 * hasEncryption, and 1149 precedes the device-name section.
	 */
	private int T_START = 1099;
	private int T_MID_NO_ENCRYPTION = 1199;
	private int T_MID_ENCRYPTION = 1200;
	private int T_FREE = 1149;
	private int localPort=15000;
	private String DeviceName;
	private byte[] freeData; // 转成byte数组
	/**
	 * Volatile because callers write it while the sender thread polls it; true means idle.
	 */
	private volatile boolean stopSending;
	private InetSocketAddress sockAddr;

	public SmartConfig(String SSID, String key, String deviceName, boolean hasEncryption) throws Exception{
		super();
		this.SSID = SSID;
		this.key = key.getBytes("UTF-8");
		this.DeviceName = deviceName;
		this.hasEncryption = hasEncryption;
		
		mData.add(Integer.valueOf(T_START));
		// localPort++ gives 15000 as the destination port and leaves 15001 for the local bind in
		// send().
		sockAddr = new InetSocketAddress("1.0.168.192", localPort++);
		constructSsid();

		if (hasEncryption)
			mData.add(Integer.valueOf(T_MID_ENCRYPTION));
		else
			mData.add(Integer.valueOf(T_MID_NO_ENCRYPTION));

		constructKey();
		if (DeviceName != null) {
			// Device-name section is type byte 3, a length byte, then each char cast to one byte;
			// a 4-character name gives 6 bytes and a header of 6 + 28 = 34.
			freeData = new byte[deviceName.length() + 2];
			freeData[0] = (byte) 3;
			freeData[1] = (byte) deviceName.length();
			for (int i = 0; i < deviceName.length(); i++) {
				freeData[i + 2] = (byte) deviceName.charAt(i);
			}
			mData.add(Integer.valueOf(T_FREE));
			constructFreeData();
		}
		// Starts idle so the first startTransmitting call launches the sender.
		stopSending = true;
	}

	public void startTransmitting() {
		// Only launches while idle, so a second call during sending does not start another sender
		// on the same local port.
		if (stopSending) {
			stopSending = false;
			new Thread(new Runnable() {
				public void run() {
					try {
						send();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void send() throws Exception {
		DatagramSocket sock = new DatagramSocket(localPort);
		int packetIndex = 0; // message counter
		int setup_counter = 0; // setup cycle counter
		int numberOfPackets = mData.size();

		byte[] ftcBuffer = new byte[1600];
		byte[] syncLBuffer = syncLString.getBytes();
		byte[] syncHBuffer = syncHString.getBytes();

		// Every data packet reuses this 1600-byte buffer of '1' and only the length changes, so
		// each mData value must be at most 1600 or DatagramPacket throws IllegalArgumentException.
		ftcBuffer = makePaddedByteArray(ftcBuffer.length);

		try {
		// The flag is checked only between rounds, so after stopTransmitting the current nSetup
		// passes finish before the finally block closes the socket.
		while (!stopSending) {
			setup_counter = 0;
			while (setup_counter < nSetup) {
				packetIndex = 0;
				while (packetIndex < numberOfPackets) {
					// 数据以包长度编码
					int ftc = mData.get(packetIndex);
					if (setup_counter % 2 == 0) {
						sock.send(new DatagramPacket(syncLBuffer, syncLBuffer.length, sockAddr));
					} else {
						sock.send(new DatagramPacket(syncHBuffer, syncHBuffer.length, sockAddr));
					}

					sock.send(new DatagramPacket(ftcBuffer, ftc, sockAddr));
					packetIndex++;
				}
				setup_counter++;
			}
			Thread.sleep(100);
		}
		
		} finally {
			sock.close();
		}
	}

	public void stopTransmitting() {
		stopSending = true;
	}

	private byte[] makePaddedByteArray(int paddedLength) throws Exception {
		byte[] paddedArray = new byte[paddedLength];
		for (int i = 0; i < paddedLength; i++) {
			paddedArray[i] = '1';
		}
		return paddedArray;
	}

	private void constructSsid() throws Exception {
		final int SsidOffset = 28;
		int ssidLength = convertStringToBytes(SSID).length;

		// An 8-byte SSID gives a header value of 36.
		int ssidL = ssidLength + SsidOffset;
		mData.add(Integer.valueOf(ssidL));
		encodeSsidString(SSID);
	}

	private void encodeSsidString(String ssid) throws Exception {
		final int DataOffset = 593;
		int currentChar;
		int currentIndex = 0;
		int prevNibble = 0;
		int ssidLength = convertStringToBytes(ssid).length;
		byte[] bs = new byte[ssidLength];
		byte[] stringBuffer = convertStringToBytes(ssid);

		// Each byte yields two values, (prev nibble XOR index) << 4 | nibble, plus 593. For 0x41
		// then 0x42: 0x41 gives 597 and 674, then 0x42 starts with (1^2)<<4|4 = 52, giving 645.
		for (int i = 0; i < ssidLength; i++) {
			currentChar = intToUint8(stringBuffer[i]);

			int lowNibble = currentChar & 0x0F;
			int highNibble = currentChar >> 4;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | highNibble)
							+ DataOffset));
			prevNibble = highNibble;
			currentIndex++;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | lowNibble)
							+ DataOffset));
			prevNibble = lowNibble;
			// The index gains two per byte and wraps at 16, keeping each value before the offset
			// within 0..255, so every value lies in 593..848.
			currentIndex = (currentIndex + 1) & 0x0F;
		}
	}

	private void constructKey() throws Exception {
		final int CrcOffset = 1;
		final int KeyOffset = 27;

		int keyLength = key.length;

		// The key header is the key byte count plus 28, the same offset the SSID header uses.
		int keyL = keyLength + CrcOffset + KeyOffset;
		mData.add(Integer.valueOf(keyL));
		encodeKeyString(key);
	}

	/**
	 * Same nibble scheme as encodeSsidString, with index and previous nibble restarting at 0 for
	 * this section.
	 */
	private void encodeKeyString(byte[] key) throws Exception {
		final int DataOffset = 593;
		int currentChar;
		int currentIndex = 0;
		int prevNibble = 0;

		for (int i = 0; i < key.length; i++) {
			currentChar = intToUint8(key[i]);

			int lowNibble = currentChar & 0x0F;
			int highNibble = currentChar >> 4;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | highNibble)
							+ DataOffset));
			prevNibble = highNibble;
			currentIndex++;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | lowNibble)
							+ DataOffset));
			prevNibble = lowNibble;
			currentIndex = (currentIndex + 1) & 0x0F;
		}
	}

	private void constructFreeData() throws Exception {
		final int CrcOffset = 1;
		final int DataOffset = 27;

		int freeDataLength = freeData.length;

		// A 6-byte name section gives 6 + 1 + 27 = 34.
		int dataL = freeDataLength + CrcOffset + DataOffset;

		mData.add(Integer.valueOf(dataL));
		encodeFreeData(freeData);
	}

	private void encodeFreeData(byte[] freeData) throws Exception {
		final int DataOffset = 593;
		int currentChar;
		int currentIndex = 0;
		int prevNibble = 0;

		for (int i = 0; i < freeData.length; i++) {
			currentChar = intToUint8(freeData[i]);

			int lowNibble = currentChar & 0x0F;
			int highNibble = currentChar >> 4;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | highNibble)
							+ DataOffset));
			prevNibble = highNibble;
			currentIndex++;

			mData.add(Integer
					.valueOf(((prevNibble ^ currentIndex) << 4 | lowNibble)
							+ DataOffset));
			prevNibble = lowNibble;
			currentIndex = (currentIndex + 1) & 0x0F;
		}
	}

	/**
	 * Uses the platform default charset, while the key is encoded as UTF-8 in the constructor.
	 */
	private byte[] convertStringToBytes(String string) throws Exception {
		return string.getBytes();
	}

	/**
	 * Turns a signed byte into 0..255: -61 becomes 195, so the high nibble is 12 rather than the
	 * -4 an unmasked shift would give.
	 */
	private int intToUint8(int number) throws Exception {
		return number & 0xFF;
	}
}
