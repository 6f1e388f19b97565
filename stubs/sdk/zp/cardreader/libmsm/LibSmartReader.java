// Stand-in for the audio-jack IC/MS card reader SDK (zp.cardreader): the reader link over the headset
// jack. A run hands the reader a card with the static swipeCard(...) (magnetic tracks) or insertCard(...)
// (an IC cash card: key version, serial number, PIN, account records). A started reader (Start while
// LibVariable.bHeadSet) answers each command frame written to it from that card, reports a swipe and an
// inserted card, and tells the handler that a frame is ready (what = 4); Read gives the frame.
// Frame: 2 length bytes (frame size - 2), code ('V' version, 'P' positive, 'N' negative + 2 error bytes,
// 'D' card detected, 'M' tracks), status (0x02 card present, 0x04 card activated), 2 bytes battery level,
// then the payload.
package zp.cardreader.libmsm;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class LibSmartReader {
	private static final int BATTERY = 90;

	// the reader in use and the IC card in its slot
	private static LibSmartReader _started;
	private static String _keyVersion;
	private static String _csn;
	private static String _pin;
	private static String[] _accounts;

	private Handler _handler;
	private final ArrayDeque<byte[]> _frames = new ArrayDeque<byte[]>();
	private boolean _activated = false;

	public LibSmartReader(Context context, Handler handler) {
		_handler = handler;
	}

	public void Open() {
	}

	public void Start() {
		if (LibVariable.bHeadSet) {
			_started = this;
		}
	}

	public void Stop() {
		if (_started == this) {
			_started = null;
		}
	}

	/** The frame received first and not yet read; null when none. */
	public byte[] Read() {
		synchronized (_frames) {
			return _frames.poll();
		}
	}

	/** Sends a command frame; false when the reader is not started. The answer comes as a frame. */
	public boolean Write(byte[] frame, int length) {
		if (_started != this || length < 2) {
			return false;
		}
		String cmd = new String(frame, 0, 2, StandardCharsets.US_ASCII);
		if (cmd.equals("11")) {
			answer('V', ascii("ZP-STANDIN 1.0"));
		} else if (_accounts == null) {
			answer('N', new byte[] { 0x00, 0x01 });		// no card
		} else if (cmd.equals("40")) {					// activation: the card's answer to reset
			_activated = true;
			answer('P', ascii(_csn));
		} else if (cmd.equals("41")) {					// deactivation
			_activated = false;
			answer('P', new byte[0]);
		} else if (cmd.equals("A1")) {					// basic information
			answer('P', ascii(_keyVersion + _csn));
		} else if (cmd.equals("A2")) {					// accounts: count (BCD), then per account 0x00, length, data
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write((_accounts.length / 10) << 4 | _accounts.length % 10);
			for (String account : _accounts) {
				out.write(0);
				out.write(account.length());
				out.write(ascii(account), 0, account.length());
			}
			answer('P', out.toByteArray());
		} else if (cmd.equals("A3")) {					// PIN
			String pin = new String(frame, 2, length - 2, StandardCharsets.US_ASCII);
			answer(pin.equals(_pin) ? 'P' : 'N', pin.equals(_pin) ? new byte[0] : new byte[] { 0x00, 0x03 });
		} else if (cmd.equals("A4") && length >= 7 && frame[2] >= 1 && frame[2] <= _accounts.length) {
			// track 3 of the account (106 characters), card random, terminal random, enciphered password
			String track3 = (";" + _accounts[frame[2] - 1] + "0".repeat(106)).substring(0, 106);
			String cardRandom = hex(_csn.getBytes(StandardCharsets.US_ASCII));
			String termRandom = hex(Long.toHexString(System.nanoTime()).getBytes(StandardCharsets.US_ASCII));
			byte[] enc = new byte[16];
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (byte) (frame[3 + i % 4] ^ cardRandom.charAt(i) ^ termRandom.charAt(i));
			}
			answer('P', ascii(track3 + cardRandom.substring(0, 32) + termRandom.substring(0, 32) + hex(enc)));
		} else {
			answer('N', new byte[] { 0x00, 0x02 });		// command not taken
		}
		return true;
	}

	private void answer(char code, byte[] payload) {
		int status = (_accounts != null ? 0x02 : 0) | (_activated ? 0x04 : 0);
		int size = 6 + payload.length;
		byte[] frame = new byte[size];
		frame[0] = (byte) ((size - 2) >> 8);
		frame[1] = (byte) (size - 2);
		frame[2] = (byte) code;
		frame[3] = (byte) status;
		frame[4] = (byte) (BATTERY >> 8);
		frame[5] = (byte) BATTERY;
		System.arraycopy(payload, 0, frame, 6, payload.length);
		synchronized (_frames) {
			_frames.add(frame);
		}
		_handler.sendEmptyMessage(4);
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	/** 32 upper-case hex characters at least: the bytes, repeated. */
	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; sb.length() < 32; i++) {
			sb.append(String.format("%02X", b[i % b.length] & 0xff));
		}
		return sb.toString();
	}

	/** A run swipes a magnetic card through the reader (tracks 1-3). */
	public static void swipeCard(String track1, String track2, String track3) {
		LibSmartReader reader = _started;
		if (reader != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[6], 0, 6);				// no error on the three tracks
			out.write(ascii(track1), 0, track1.length());
			out.write(0);
			out.write(ascii(track2), 0, track2.length());
			out.write(0);
			out.write(ascii(track3), 0, track3.length());
			reader.answer('M', out.toByteArray());
		}
	}

	/** A run inserts an IC cash card (key version 2 characters, serial 16) into the reader. */
	public static void insertCard(String keyVersion, String csn, String pin, String... accounts) {
		_keyVersion = keyVersion;
		_csn = csn;
		_pin = pin;
		_accounts = accounts;
		LibSmartReader reader = _started;
		if (reader != null) {
			reader._activated = false;
			reader.answer('D', new byte[0]);
		}
	}
}
