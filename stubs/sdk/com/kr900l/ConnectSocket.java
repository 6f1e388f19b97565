// Stand-in for the Bluetooth RFID reader SDK (com.kr900l): the reader device. There is no radio: a
// connect to a given Bluetooth device succeeds, the battery is always "very good" (4), and tags come
// from a process-wide queue (queueTag, e.g. from a test): while reading (BeginRead..FinishRead) every
// queued raw tag moves into the tag list the screens poll. A raw tag is hex with spaces: PC word
// (2 bytes) + 96-bit EPC, e.g. "30 00 30 36 19 2F 48 0C 0E 40 00 00 00 01".
package com.kr900l;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ConnectSocket {
	private static final ArrayList<String> _queue = new ArrayList<String>();

	private final ArrayList<String> _tags = new ArrayList<String>();
	private boolean _connected = false;
	private boolean _reading = false;

	public ConnectSocket() {
	}

	/** Puts a raw tag in front of every reader (read at the next poll while reading). */
	public static void queueTag(String raw) {
		synchronized (_queue) {
			_queue.add(raw);
		}
	}

	public boolean ConnectReader(BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		_connected = device != null;
		return _connected;
	}

	public void DisconnectReader() {
		FinishRead();
		_connected = false;
	}

	public void BeginRead() {
		_reading = _connected;
	}

	public void FinishRead() {
		_reading = false;
	}

	/** 4 very good, 3 good, 2 caution, other = needs charging. */
	public int getBatteryStatus() {
		return 4;
	}

	public ArrayList<String> GetTagList() {
		collect();
		synchronized (_tags) {
			return new ArrayList<String>(_tags);
		}
	}

	public int GetTagListSize() {
		collect();
		synchronized (_tags) {
			return _tags.size();
		}
	}

	public String GetTagByIndex(int index) {
		synchronized (_tags) {
			return _tags.get(index);
		}
	}

	public void ClearTagList() {
		synchronized (_tags) {
			_tags.clear();
		}
	}

	/** While reading, the queued tags are "heard". */
	private void collect() {
		if (!_reading) return;
		synchronized (_queue) {
			synchronized (_tags) {
				_tags.addAll(_queue);
			}
			_queue.clear();
		}
	}
}
