/*
 * Drives one Bluetooth receipt printer through JavaPOS and, unless print-only, the SmartCardCash
 * card reader on the same device, reporting to the owning screen through Handler messages.
 * startWork reuses a live connection and posts HANDLER_BLUETOOTH_CONNECT at once; otherwise it
 * checks Bluetooth, tries the AUTO_CONNECT_DEVICE option against bonded device names, and else
 * posts HANDLER_BLUETOOTH_DISCOVERING, which checkHandleMessage turns into the device dialog.
 * bluetoothDeviceReturn connects on a worker thread, rewriting the XMS_PRINTER config entry before
 * open, claim and enable. The IC steps also run on new threads and leave results in fields the
 * getters read later.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.bxl.config.editor.BXLConfigLoader;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Set;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * Bluetooth receipt printer (JavaPOS POSPrinter) and the card reader inside it.
 * startWork connects (auto-connect device from the user options, else the device list) and posts
 * 6201 to the screen's handler when ready; the screen prints through getPosPrinter() and posts 6200,
 * which checkHandleMessage answers by disconnecting. Card-reader results come as 6204 (tracks),
 * 6043/6044/6045 (IC steps) or through the host's SmartCardCash.ICStatusUpdateListener.
 */
public class BonaBXPrinterUtil {

	/**
	 * What the current connection is for: PRINTER makes a successful connect end in PRINTING,
	 * every other target in CONNECTED.
	 */
	public enum WORK_TARGET { NONE, PRINTER, MSR, MSR_WAITING }

	public enum PRINTER_STATE { DISCONNECTED, CONNECTING, CONNECTED, PRINTING }

	// JavaPOS 논리 장치명
	private static final String LOGICAL_NAME = "XMS_PRINTER";
	/**
	 * Passed to the device dialog and into bluetoothDeviceReturn on the auto-connect path; the
	 * methods here ignore the tag they receive.
	 */
	private static final String DEVICE_LIST_TAG = "PRINTER";

	Activity_Base _context;
	Handler _handler;
	// true: 출력만, false: 프린터 카드리더도 사용 (결제 화면)
	boolean _bPrintOnly;

	WORK_TARGET _workTarget = WORK_TARGET.NONE;
	PRINTER_STATE _state = PRINTER_STATE.DISCONNECTED;
	/**
	 * Remembers whether the last start was discovery-only, so activityResult restarts the same
	 * flow once Bluetooth is switched on.
	 */
	boolean _bOnlyDiscover;

	/**
	 * Created once and reused across connections; disconnect only closes it, and connect opens it
	 * again by logical name.
	 */
	POSPrinter _posPrinter = new POSPrinter();
	SmartCardCash _smartCardCash;

	BluetoothAdapter _btAdapter;
	String _btDeviceName = "";
	String _btDeviceAddress = "";
	ArrayList<Entity_Bluetooth> _arrEntityBluetooth;
	Cd_Bluetooth _cdBluetooth;
	boolean _bReceiverRegistered;

	SmartCardCash.BasicInfo _basicInfo;
	SmartCardCash.AccountInfo _accountInfo;
	SmartCardCash.Encipherment _encipherment;
	/**
	 * 16 random bytes made by endICStep and returned by getTerminalRandom, the same value that was
	 * passed to getEncipherment.
	 */
	byte[] _terminalRandom;

	public BonaBXPrinterUtil(Activity_Base context, Handler handler, boolean bPrintOnly) {
		_context = context;
		_handler = handler;
		_bPrintOnly = bPrintOnly;
	}

	/** 프린터(또는 카드리더) 작업 시작: 연결되면 6201 */
	public void startWork(WORK_TARGET workTarget) {
		_workTarget = workTarget;
		_bOnlyDiscover = false;

		// 이미 연결되어 있으면 바로 작업
		if (_state == PRINTER_STATE.CONNECTED || _state == PRINTER_STATE.PRINTING) {
			// Skips the Bluetooth checks entirely; only the state is switched to match the new
			// target before the immediate connect message.
			_state = (workTarget == WORK_TARGET.PRINTER) ? PRINTER_STATE.PRINTING : PRINTER_STATE.CONNECTED;
			_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_CONNECT);
			return;
		}

		if (!checkBluetooth()) {
			return;
		}

		// 자동연결 장치가 설정되어 있으면 목록 없이 연결
		String autoDevice = BonaLocalDBUtil.simpleSelectOption(_context, "AUTO_CONNECT_DEVICE");
		// An empty option means no auto-connect; a name that matches no bonded device also falls
		// through to the device list.
		if (!autoDevice.equals("")) {
			Set<BluetoothDevice> bonded = _btAdapter.getBondedDevices();
			if (bonded != null) {
				for (BluetoothDevice device : bonded) {
					if (autoDevice.equals(device.getName())) {
						// Matching is by display name, so when several bonded devices share that
						// name the first one met in the set wins.
						bluetoothDeviceReturn(device, DEVICE_LIST_TAG);
						return;
					}
				}
			}
		}

		_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_DISCOVERING);
	}

	/** 장치 목록만 보여준다 (선택은 화면이 받음). 작업대상은 MSR */
	public void startWorkOnlyDiscover() {
		// MSR as target makes a connect from this dialog end in CONNECTED rather than PRINTING.
		_workTarget = WORK_TARGET.MSR;
		_bOnlyDiscover = true;

		if (checkBluetooth()) {
			_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_DISCOVERING);
		}
	}

	// 블루투스 사용 가능 여부, 꺼져 있으면 켜기 요청 (결과는 activityResult 6206)
	private boolean checkBluetooth() {
		_btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (_btAdapter == null) {
			_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_CONNECT_ERROR);
			return false;
		}
		if (!_btAdapter.isEnabled()) {
			// Returns false at once; the user's answer arrives through activityResult with this
			// request code, which retries the start.
			_context.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Config.HANDLER_BLUETOOTH_REQUEST_ENABLE_BT);
			return false;
		}
		return true;
	}

	public WORK_TARGET getWorkTarget() {
		return _workTarget;
	}

	public void setWorkTarget(WORK_TARGET workTarget) {
		_workTarget = workTarget;
	}

	/** DISCONNECTED 는 연결을 끊는다 (다른 앱이나 다음 작업이 프린터를 쓰도록) */
	public void setState(PRINTER_STATE state) {
		// Only DISCONNECTED has a side effect; other states are stored without touching the
		// device, so setting CONNECTED does not connect.
		if (state == PRINTER_STATE.DISCONNECTED) {
			disconnect();
		}
		_state = state;
	}

	/** 상태 이름 ("DISCONNECTED", "CONNECTING", "CONNECTED", "PRINTING") */
	public String getState() {
		return _state.name();
	}

	public POSPrinter getPosPrinter() {
		return _posPrinter;
	}

	public String getBtDeviceName() {
		return _btDeviceName;
	}

	public String getBtDeviceAddress() {
		return _btDeviceAddress;
	}

	/** 화면 핸들러가 처리하지 않은 메시지 */
	public void checkHandleMessage(Message msg) {
		switch (msg.what) {
			case Config.HANDLER_BLUETOOTH_DISCOVERING:
				showDeviceList();
				break;
			case Config.HANDLER_BLUETOOTH_CONNECT_ERROR:
				_context.hideProgressDialog();
				_context.showAlert("프린터 연결에 실패했습니다.");
				break;
			// The connection is dropped after each print, so the next startWork reconnects from
			// scratch.
			case Config.HANDLER_BXL_FINISH:
				// 출력 작업 끝
				disconnect();
				_workTarget = WORK_TARGET.NONE;
				break;
			case Config.HANDLER_BXLIC_ERR_BASIC_INFO:
			case Config.HANDLER_BXLIC_ERR_ACCOUNT_INFO:
			case Config.HANDLER_BXLIC_ERR_VERIFY_PIN:
			case Config.HANDLER_BXLIC_ERR_ENC_INFO:
				_context.hideProgressDialog();
				_context.showAlert("IC 카드를 읽지 못했습니다.");
				break;
			default:
				break;
		}
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Config.HANDLER_BLUETOOTH_REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				if (_bOnlyDiscover) {
					startWorkOnlyDiscover();
				} else {
					startWork(_workTarget);
				}
			} else {
				_workTarget = WORK_TARGET.NONE;
			}
		}
	}

	// 페어링된 장치 + 검색된 장치 목록
	private void showDeviceList() {
		// Avoids a second dialog and a second receiver registration while one list is already
		// open.
		if (_cdBluetooth != null && _cdBluetooth.isShowing()) {
			return;
		}

		_arrEntityBluetooth = new ArrayList<Entity_Bluetooth>();
		Set<BluetoothDevice> bonded = _btAdapter.getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice device : bonded) {
				_arrEntityBluetooth.add(new Entity_Bluetooth(device));
			}
		}

		_cdBluetooth = new Cd_Bluetooth(_context, _arrEntityBluetooth, DEVICE_LIST_TAG);
		_cdBluetooth.show();

		// The receiver is registered before discovery starts so no ACTION_FOUND broadcast is
		// missed; the flag lets stopDiscover unregister only once.
		BonaCommUtil.setRegisterReceiver(_context, _discoverReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);
		_bReceiverRegistered = true;
		_btAdapter.startDiscovery();
	}

	private final BroadcastReceiver _discoverReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null || device.getName() == null || _cdBluetooth == null) {
				return;
			}
			for (Entity_Bluetooth entity : _arrEntityBluetooth) {
				// Matched by address: a bonded device seen again is only flagged as discovered, so
				// it is never listed twice, while new devices are appended already flagged.
				if (entity.getBT_DEVICE().getAddress().equals(device.getAddress())) {
					entity.setIS_DISCOVERED(true);
					_cdBluetooth.notifyDatasetChanged();
					return;
				}
			}
			_arrEntityBluetooth.add(new Entity_Bluetooth(device, true));
			_cdBluetooth.notifyDatasetChanged();
		}
	};

	private void stopDiscover() {
		if (_bReceiverRegistered) {
			_context.unregisterReceiver(_discoverReceiver);
			_bReceiverRegistered = false;
		}
		if (_btAdapter != null) {
			_btAdapter.cancelDiscovery();
		}
	}

	/** 목록에서 고른 장치에 연결 */
	public void bluetoothDeviceReturn(final BluetoothDevice device, String tag) {
		stopDiscover();
		// Set before the thread starts so a dismiss arriving afterward does not see DISCONNECTED
		// and cancel the work.
		_state = PRINTER_STATE.CONNECTING;
		_context.showProgressDialog("프린터에 연결중입니다...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				connect(device);
			}
		}).start();
	}

	/** 목록이 닫힘 (선택 후에도 불림): 선택 없이 닫혔으면 작업 취소 */
	public void bluetoothDismiss(String tag) {
		// Also called after a selection; by then _state is CONNECTING or later, so only a dismiss
		// without a selection clears the target.
		stopDiscover();
		if (_state == PRINTER_STATE.DISCONNECTED) {
			_workTarget = WORK_TARGET.NONE;
			_context.hideProgressDialog();
		}
	}

	// 작업 스레드에서 연결
	private void connect(BluetoothDevice device) {
		try {
			BXLConfigLoader configLoader = new BXLConfigLoader(_context);
			try {
				configLoader.openFile();
			} catch (Exception e) {
				configLoader.newFile();
			}
			// Removing first keeps a single XMS_PRINTER entry pointing at the device just chosen.
			configLoader.removeEntry(LOGICAL_NAME);
			configLoader.addEntry(LOGICAL_NAME, BXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, device.getName(),
					BXLConfigLoader.DEVICE_BUS_BLUETOOTH, device.getAddress());
			try {
				// A failed save is only logged; the open below then decides whether connecting
				// works.
				configLoader.saveFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			_posPrinter.open(LOGICAL_NAME);
			_posPrinter.claim(0);
			_posPrinter.setDeviceEnabled(true);

			// The reader is attached only when not print-only; its IC status listener is the
			// screen itself when the screen implements that interface.
			if (!_bPrintOnly) {
				_smartCardCash = new SmartCardCash(device.getAddress());
				if (_context instanceof SmartCardCash.ICStatusUpdateListener) {
					_smartCardCash.setICStatusUpdateListener((SmartCardCash.ICStatusUpdateListener) _context);
				}
				_smartCardCash.setMSRDataListener(new SmartCardCash.MSRDataListener() {
					@Override
					public void onMSRData(String[] tracks) {
						// Track data reaches the screen as the message object of
						// HANDLER_BXL_GET_MSR.
						Message msg = _handler.obtainMessage(Config.HANDLER_BXL_GET_MSR, tracks);
						_handler.sendMessage(msg);
					}
				});
			}

			_btDeviceName = device.getName();
			_btDeviceAddress = device.getAddress();
			_state = (_workTarget == WORK_TARGET.PRINTER) ? PRINTER_STATE.PRINTING : PRINTER_STATE.CONNECTED;
			_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_CONNECT);

		} catch (JposException e) {
			// A partly opened device is released by disconnect before the error message is posted.
			e.printStackTrace();
			disconnect();
			_state = PRINTER_STATE.DISCONNECTED;
			_handler.sendEmptyMessage(Config.HANDLER_BLUETOOTH_CONNECT_ERROR);
		}
	}

	private void disconnect() {
		if (_smartCardCash != null) {
			_smartCardCash.close();
			_smartCardCash = null;
		}
		try {
			if (_posPrinter.getState() != JposConst.JPOS_S_CLOSED) {
				_posPrinter.close();
			}
		} catch (JposException e) {
			e.printStackTrace();
		}
		_state = PRINTER_STATE.DISCONNECTED;
	}

	public void Destroy() {
		stopDiscover();
		if (_cdBluetooth != null && _cdBluetooth.isShowing()) {
			_cdBluetooth.dismiss();
		}
		disconnect();
	}

	/** 카드 대기 (IC 삽입 → 화면의 icCardStatusUpdated, 마그네틱 → 6204) */
	public void startInsertion() {
		if (_smartCardCash != null) {
			_smartCardCash.startInsertion();
		}
	}

	public void endInsertion() {
		if (_smartCardCash != null) {
			_smartCardCash.endInsertion();
		}
	}

	/** IC 카드 기본정보, 계좌정보 읽기 → 6043 */
	public void startICStep() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both reads must succeed for the account message; a failure in either posts
					// HANDLER_BXLIC_ERR_ACCOUNT_INFO, which checkHandleMessage turns into an
					// alert.
					_basicInfo = _smartCardCash.getBasicInfo();
					_accountInfo = _smartCardCash.getAccountInfo();
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_GET_ACCOUNT_INFO);
				} catch (JposException e) {
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_ERR_ACCOUNT_INFO);
				}
			}
		}).start();
	}

	/** PIN 확인 → 6044 */
	public void pinICStep(final String pin) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					_smartCardCash.verifyPin(pin);
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_GET_VERIFY_PIN);
				} catch (JposException e) {
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_ERR_VERIFY_PIN);
				}
			}
		}).start();
	}

	/** 계좌 비밀번호 암호화 데이터 → 6045 */
	public void endICStep(final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A fresh 16-byte value on every call, replacing the one from any earlier run.
					_terminalRandom = new byte[16];
					new SecureRandom().nextBytes(_terminalRandom);
					_encipherment = _smartCardCash.getEncipherment(password, _terminalRandom);
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_GET_ENC_INFO);
				} catch (JposException e) {
					_handler.sendEmptyMessage(Config.HANDLER_BXLIC_ERR_ENC_INFO);
				}
			}
		}).start();
	}

	/** 계좌정보: IC 단계를 거치지 않은 카드(마그네틱 읽기)는 리더에서 바로 읽는다 */
	public SmartCardCash.AccountInfo getAccountInfo() {
		// Reads from the reader only when nothing is cached; a value from startICStep or an
		// earlier call is returned as is, and a read failure leaves null.
		if (_accountInfo == null && _smartCardCash != null) {
			try {
				_accountInfo = _smartCardCash.getAccountInfo();
			} catch (JposException e) {
				e.printStackTrace();
			}
		}
		return _accountInfo;
	}

	public SmartCardCash.BasicInfo getBasicInfo() {
		return _basicInfo;
	}

	public SmartCardCash.Encipherment getEncipherment() {
		return _encipherment;
	}

	public byte[] getTerminalRandom() {
		return _terminalRandom;
	}

	public String getAccountCount() {
		// Relies on startICStep or getAccountInfo having filled _accountInfo first.
		return String.valueOf(_accountInfo.getCount());
	}

	public byte[][] getAccounts() {
		return _accountInfo.getAccounts();
	}

	public byte[] getCsn() {
		return _basicInfo.getCsn();
	}

	public byte[] getCardRandomData() {
		return _encipherment.getCardRandomData();
	}

	public byte[] getKeyVersion() {
		// Wraps the single key version byte in a one-element array.
		return new byte[] { _basicInfo.getKeyVersion() };
	}
}
