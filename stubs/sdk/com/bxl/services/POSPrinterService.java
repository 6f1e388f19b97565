/*
 * Stand-in for the printer vendor's JavaPOS device service for its Bluetooth receipt printers
 * (BIXOLON POSPrinterService) and its service manager. jpos.POSPrinter (org.javapos) opens it
 * through jpos.loader.JposServiceLoader; it connects to the stand-in device at the address the
 * configuration (com.bxl.config.editor.BXLConfigLoader) gives for the logical name and hands every
 * print call, bitmap and directIO command to that device (com.bxl.device.BluetoothPrinter).
 * Calls the app never makes answer with neutral values.
 */
package com.bxl.services;

import com.bxl.config.editor.BXLConfigLoader;
import com.bxl.device.BluetoothPrinter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntryRegistry;
import jpos.config.JposRegPopulator;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceManager;
import jpos.profile.Profile;
import jpos.profile.ProfileRegistry;
import jpos.services.POSPrinterService114;
import jpos.util.JposProperties;

public class POSPrinterService implements InvocationHandler {

	private final String _logicalName;
	private BluetoothPrinter _device;
	private boolean _claimed;
	private boolean _enabled;

	POSPrinterService(String logicalName) {
		_logicalName = logicalName;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (name.equals("open")) {
			String[] entry = BXLConfigLoader.getEntry(_logicalName);
			_device = entry == null ? null : BluetoothPrinter.find(entry[1]);
			if (_device == null) {
				throw new JposException(JposConst.JPOS_E_NOHARDWARE, "No printer at " + (entry == null ? _logicalName : entry[1]));
			}
			_device.connect();
			return null;
		}
		if (name.equals("close")) {
			if (_device != null) {
				_device.disconnect();
				_device = null;
			}
			_claimed = false;
			_enabled = false;
			return null;
		}
		if (name.equals("getDeviceServiceVersion")) {
			return 1014000;
		}
		if (name.equals("getState")) {
			return _device == null ? JposConst.JPOS_S_CLOSED : JposConst.JPOS_S_IDLE;
		}
		// Only sets a flag: the timeout argument is ignored and the claim always succeeds at once,
		// whereas a JavaPOS claim asks for exclusive access and can fail with a timeout while
		// another holder keeps the device.
		if (name.equals("claim")) {
			_claimed = true;
			return null;
		}
		if (name.equals("release")) {
			_claimed = false;
			return null;
		}
		if (name.equals("getClaimed")) {
			return _claimed;
		}
		// Enabling is accepted without a prior claim, unlike JavaPOS, where an exclusive-use
		// device such as a POS printer must be claimed before it can be enabled.
		if (name.equals("setDeviceEnabled")) {
			_enabled = (Boolean) args[0];
			return null;
		}
		if (name.equals("getDeviceEnabled")) {
			return _enabled;
		}
		if (name.equals("printNormal")) {
			online().print((String) args[1]);
			return null;
		}
		if (name.equals("printBitmap")) {
			online().printBitmap((String) args[1]);
			return null;
		}
		if (name.equals("directIO")) {
			online().directIO((Integer) args[0], (int[]) args[1]);
			return null;
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == String.class) return "";
		return null;
	}

	private BluetoothPrinter online() throws JposException {
		if (_device == null || !_enabled) {
			throw new JposException(JposConst.JPOS_E_OFFLINE, "Printer not connected");
		}
		return _device;
	}

	/** The vendor's service manager: every logical name opens this device service. */
	public static class Manager implements JposServiceManager {

		public Manager(JposProperties properties) {
		}

		@Override
		public JposServiceConnection createConnection(final String logicalName) throws JposException {
			return new JposServiceConnection() {
				JposServiceInstance _service;

				public JposServiceInstance getService() {
					return _service;
				}

				public String getLogicalName() {
					return logicalName;
				}

				public void connect() {
					_service = (JposServiceInstance) Proxy.newProxyInstance(POSPrinterService.class.getClassLoader(),
							new Class<?>[] { POSPrinterService114.class, JposServiceInstance.class },
							new POSPrinterService(logicalName));
				}

				public void disconnect() {
					_service = null;
				}
			};
		}

		@Override
		public JposEntryRegistry getEntryRegistry() {
			// only load() is called on it (by the service loader at start)
			return (JposEntryRegistry) Proxy.newProxyInstance(POSPrinterService.class.getClassLoader(),
					new Class<?>[] { JposEntryRegistry.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							Class<?> type = method.getReturnType();
							if (type == boolean.class) return false;
							if (type == int.class) return 0;
							return null;
						}
					});
		}

		@Override
		public JposProperties getProperties() {
			return null;
		}

		@Override
		public JposRegPopulator getRegPopulator() {
			return null;
		}

		@Override
		public ProfileRegistry getProfileRegistry() {
			return null;
		}

		@Override
		public Profile loadProfile(String profileFileName) {
			return null;
		}

		@Override
		public void reloadEntryRegistry() {
		}
	}
}
