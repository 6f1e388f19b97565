/*
 * Stand-in for the printer vendor's JavaPOS configuration editor (BIXOLON SDK, BXLConfigLoader):
 * it records which device a logical name opens (product name, Bluetooth address); entries edited
 * in a loader take effect once it saves them (the saved set stands for the config file). It makes the
 * JavaPOS service loader (jpos.loader.JposServiceLoader) use the vendor's service manager
 * (com.bxl.services.POSPrinterService.Manager), which opens the stand-in device service.
 */
package com.bxl.config.editor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BXLConfigLoader {

	public static final int DEVICE_CATEGORY_POS_PRINTER = 0;
	public static final int DEVICE_BUS_BLUETOOTH = 0;

	/** saved entries: logical name -> { product name, address } */
	private static final Map<String, String[]> _entries = new HashMap<String, String[]>();

	/** this loader's entries, edited until saveFile */
	private final Map<String, String[]> _edited = new HashMap<String, String[]>();

	static {
		System.setProperty("jpos.loader.serviceManagerClass", "com.bxl.services.POSPrinterService$Manager");
	}

	public BXLConfigLoader(Context context) {
	}

	public void openFile() throws Exception {
		synchronized (_entries) {
			if (_entries.isEmpty()) {
				throw new Exception("no saved configuration");
			}
			_edited.putAll(_entries);
		}
	}

	public void newFile() {
		_edited.clear();
	}

	public void removeEntry(String logicalName) {
		_edited.remove(logicalName);
	}

	public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address) {
		_edited.put(logicalName, new String[] { productName, address });
	}

	public void saveFile() {
		synchronized (_entries) {
			_entries.clear();
			_entries.putAll(_edited);
		}
	}

	/** { product name, address } of a logical name, or null. */
	public static String[] getEntry(String logicalName) {
		synchronized (_entries) {
			return _entries.get(logicalName);
		}
	}
}
