/*
 * Stand-in for the Bluetooth receipt printers themselves (BIXOLON SPP-R210 with its card reader,
 * SPP-R215): the devices that can be paired, and the paper. Whatever a connection sends is
 * appended as plain text to the file named by the system property xms.printer.out
 * (default target/printer-out.txt), so a run can read the receipt.
 */
package com.bxl.device;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class BluetoothPrinter {

	/** The stand-in devices: { name, Bluetooth address }. */
	public static final String[][] DEVICES = {
		{ "SPP-R210", "74:F0:7D:E0:02:10" },
		{ "SPP-R215", "74:F0:7D:E0:02:15" },
	};

	/** ESC '|' sequences of the JavaPOS POSPrinter the printer understands; longest first. */
	private static final String[] ESCAPES = {
		"!rvC", "rvC", "!bC", "!uC",
		"1hC", "2hC", "3hC", "4hC", "5hC", "6hC", "7hC", "8hC",
		"1vC", "2vC", "3vC", "4vC", "5vC", "6vC", "7vC", "8vC",
		"bC", "uC", "1C", "2C", "3C", "4C", "aM", "bM", "cM", "lA", "cA", "rA", "N",
	};

	private final String _name;
	private final String _address;

	private BluetoothPrinter(String name, String address) {
		_name = name;
		_address = address;
	}

	/** The device at this Bluetooth address, or null when no stand-in printer answers there. */
	public static BluetoothPrinter find(String address) {
		for (String[] d : DEVICES) {
			if (d[1].equalsIgnoreCase(address)) {
				return new BluetoothPrinter(d[0], d[1]);
			}
		}
		return null;
	}

	public String getName() {
		return _name;
	}

	public String getAddress() {
		return _address;
	}

	public void connect() {
		write("[connect " + _name + " " + _address + "]\n");
	}

	public void disconnect() {
		write("[disconnect " + _name + "]\n");
	}

	/** One print call: the text with its escape sequences taken out. */
	public void print(String data) {
		write(plainText(data));
	}

	public void printBitmap(String path) {
		write("[bitmap " + path + "]\n");
	}

	/** Command 3 sets the automatic power-off time (minutes). */
	public void directIO(int command, int[] data) {
		if (command == 3) {
			write("[auto-off " + data[0] + "]\n");
		} else {
			write("[directIO " + command + "]\n");
		}
	}

	public static String plainText(String data) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < data.length()) {
			if (data.startsWith("\u001b|", i)) {
				String token = null;
				for (String e : ESCAPES) {
					if (data.startsWith(e, i + 2)) {
						token = e;
						break;
					}
				}
				if (token != null) {
					i += 2 + token.length();
					continue;
				}
			}
			sb.append(data.charAt(i));
			i++;
		}
		return sb.toString();
	}

	private static synchronized void write(String text) {
		String path = System.getProperty("xms.printer.out", "target/printer-out.txt");
		try (OutputStream out = new FileOutputStream(path, true)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
