/*
 * Stand-in for the printer vendor's SDK of the card reader inside the Bluetooth printer
 * (BIXOLON smart-card / MSR reader, cash-card functions). A run hands a card over with the static
 * insertCard(...) (an IC cash card: serial number, key version, account records, PIN) or
 * swipeCard(...) (magnetic tracks); a reader that is waiting for a card (startInsertion) reports
 * a card as it is inserted to its ICStatusUpdateListener (status 2) and a swipe to its
 * MSRDataListener. A card left in the slot stays readable (getBasicInfo, getAccountInfo).
 */
package com.bxl.smartcardrw.util;

import java.util.Arrays;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

public class SmartCardCash {

	/** Status of an inserted card. */
	public static final int STATUS_CARD_INSERTED = 2;

	public interface ICStatusUpdateListener {
		void icCardStatusUpdated(StatusUpdateEvent statusUpdateEvent);
	}

	public interface MSRDataListener {
		void onMSRData(String[] tracks);
	}

	/** The accounts on the card (records as the card stores them). */
	public static class AccountInfo {
		private final byte[][] _accounts;

		AccountInfo(byte[][] accounts) {
			_accounts = accounts;
		}

		public int getCount() {
			return _accounts.length;
		}

		public byte[][] getAccounts() {
			return _accounts;
		}
	}

	public static class BasicInfo {
		private final byte[] _csn;
		private final byte _keyVersion;

		BasicInfo(byte[] csn, byte keyVersion) {
			_csn = csn;
			_keyVersion = keyVersion;
		}

		public byte[] getCsn() {
			return _csn;
		}

		public byte getKeyVersion() {
			return _keyVersion;
		}
	}

	/** Card random (32 bytes) followed by the data enciphered for the terminal random (32 bytes). */
	public static class Encipherment {
		private final byte[] _cardRandomData;

		Encipherment(byte[] cardRandomData) {
			_cardRandomData = cardRandomData;
		}

		public byte[] getCardRandomData() {
			return _cardRandomData;
		}
	}

	// the card in the reader slot (one reader: the printer in use)
	private static byte[] _csn;
	private static byte _keyVersion;
	private static byte[][] _accounts;
	private static String _pin;
	private static SmartCardCash _waiting;

	private final String _address;
	private ICStatusUpdateListener _icListener;
	private MSRDataListener _msrListener;

	public SmartCardCash(String address) {
		_address = address;
	}

	public String getAddress() {
		return _address;
	}

	public void setICStatusUpdateListener(ICStatusUpdateListener listener) {
		_icListener = listener;
	}

	public void setMSRDataListener(MSRDataListener listener) {
		_msrListener = listener;
	}

	/** Waits for a card to be inserted or swiped. */
	public void startInsertion() {
		synchronized (SmartCardCash.class) {
			_waiting = this;
		}
	}

	public void endInsertion() {
		synchronized (SmartCardCash.class) {
			if (_waiting == this) {
				_waiting = null;
			}
		}
	}

	public void close() {
		endInsertion();
	}

	public BasicInfo getBasicInfo() throws JposException {
		checkCard();
		return new BasicInfo(_csn, _keyVersion);
	}

	public AccountInfo getAccountInfo() throws JposException {
		checkCard();
		return new AccountInfo(_accounts);
	}

	public void verifyPin(String pin) throws JposException {
		checkCard();
		if (!_pin.equals(pin)) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "PIN mismatch");
		}
	}

	/** Card random and enciphered account password for the terminal random. */
	public Encipherment getEncipherment(String password, byte[] terminalRandom) throws JposException {
		checkCard();
		byte[] data = new byte[64];
		byte[] pwd = password.getBytes();
		for (int i = 0; i < data.length; i++) {
			byte r = terminalRandom[i % terminalRandom.length];
			data[i] = (byte) (i < 32 ? _csn[i % _csn.length] ^ r : pwd[i % pwd.length] ^ r);
		}
		return new Encipherment(data);
	}

	private static void checkCard() throws JposException {
		if (_accounts == null) {
			throw new JposException(JposConst.JPOS_E_NOHARDWARE, "No card");
		}
	}

	/** A run puts an IC cash card into the reader. */
	public static void insertCard(byte[] csn, byte keyVersion, byte[][] accounts, String pin) {
		SmartCardCash waiting;
		synchronized (SmartCardCash.class) {
			_csn = Arrays.copyOf(csn, csn.length);
			_keyVersion = keyVersion;
			_accounts = accounts;
			_pin = pin;
			waiting = _waiting;
		}
		if (waiting != null && waiting._icListener != null) {
			waiting._icListener.icCardStatusUpdated(new StatusUpdateEvent(waiting, STATUS_CARD_INSERTED));
		}
	}

	/** A run swipes a magnetic card through the reader (tracks 1-3; null for an empty track). */
	public static void swipeCard(String track1, String track2, String track3) {
		SmartCardCash waiting;
		synchronized (SmartCardCash.class) {
			waiting = _waiting;
		}
		if (waiting != null && waiting._msrListener != null) {
			waiting._msrListener.onMSRData(new String[] { track1, track2, track3 });
		}
	}

	/** A run takes the card out of the reader. */
	public static void removeCard() {
		synchronized (SmartCardCash.class) {
			_csn = null;
			_accounts = null;
			_pin = null;
		}
	}
}
