package com.ixtetec.mobile.dionysos.xms.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

/**
 * Reports results to the given Handler as what-codes instead of returning them. Failure states use
 * negative codes.
 */
public class BonaBarcodeReaderUtil {
	/**
	 * Request code for the enable-Bluetooth dialog. The user's answer arrives in the Activity's
	 * onActivityResult under this code, not through _handler.
	 */
	final public int RESULT_REQUEST_ENABLE = 899;
	
	final public int NOT_AVALIBLE_BLUETOOTH = -800;		// 블루투스 장치가 없음
	final public int NOT_ENABLE_BLUETOOTH = -801;		// 블루투스가 켜 있지 않음
	final public int AVAILABLE_BLUETOOTH = 800;		// 블루투스 사용가능한 상태
	final public int FiNISH_FIND_BONDED_BARCODE_READER = 803;
	final public int REQUEST_FIND_BONDED_BARCODE_READER = 804;
	final public int ENABLED_BLUETOOTH_OK = 805;
	final public int ENABLED_BLUETOOTH_CANCEL = -805;

	BluetoothAdapter _btAdapter;
	
	// 새로 찾은 블루트투스 장치들
	ArrayList<BluetoothDevice> _deviceList;
	
	// 페어링된 바코드 리더기들
	ArrayList<BluetoothDevice> _barcodeBtList;
	
	Activity _context;
	Handler _handler;
	
	public BonaBarcodeReaderUtil(Activity context, Handler handler) {
		this._context = context;
		this._handler = handler;
		
	}
	
	// 블루투스 어댑터를 불러온다
	public void bluetoothCheck() {
		// On a device without Bluetooth, _btAdapter stays null. Exactly one of the three status
		// messages is posted per call.
		_btAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// 블루투스 장치를 지원하지 않는 장치
		if(_btAdapter == null) {
			// 블루투스 장치 없음
			_handler.sendEmptyMessage(NOT_AVALIBLE_BLUETOOTH);
		}
		// 블루투스가 켜 있지 않는 상테
		else if(_btAdapter.isEnabled() == false ) {
			_handler.sendEmptyMessage(NOT_ENABLE_BLUETOOTH);
		}
		else {
			// 블루투스 사용가능
			_handler.sendEmptyMessage(AVAILABLE_BLUETOOTH);
		}
	}
	
	// 기기(안드로이드) 에서 실행되는 블루투스 이벤트 리시버를 등록한다.
	public void registerReceiver() {
		// Both filters feed the same receiver, which acts only on ACTION_FOUND. Bond-state
		// broadcasts reach it but pass through both branches.
		IntentFilter deviceFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		IntentFilter deviceBond = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		
		BonaCommUtil.setRegisterReceiver(_context, searchDeviceReceiver, deviceFound, true);		// 블루투스 장치 찾을때 호출되는 리시버
		BonaCommUtil.setRegisterReceiver(_context, searchDeviceReceiver, deviceBond, true);		// 찾은 블루투스 장치들이 페어링 될때 이용되는 리시버
	}
	
	public void enableBluetooth() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        _context.startActivityForResult(enableBtIntent, RESULT_REQUEST_ENABLE);
	}
	
	// 블루투스 장치를 찾을때마다 호출되는 이벤트 리시버
	final BroadcastReceiver searchDeviceReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				Log.d(TAG, "DEVICE_FOUNDED");
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				Log.d(TAG, String.valueOf(device.getName()));
				
				try {
					device.getName().indexOf("GS-BarcodeScanner");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			}
		}
	};
	
	private void connectBluetoothDevice(BluetoothDevice device) {
		
	}
	
	private void searchBluetoothDeivce() {
		
	}
	
	/**
	 * Rebuilds both lists on every call, so earlier results are dropped. It uses the default
	 * adapter directly rather than _btAdapter, so it does not need bluetoothCheck to have run.
	 */
	public void makeAvailableBluetoothList() {
		// 찾은 블루투스 리스트를 만든다.
		_deviceList = new ArrayList<BluetoothDevice>();
		
		// 이미 연결된 블루투스 리스트를 만든다.
		Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

		// 바코드 리더기 리스트를 만든다.
		_barcodeBtList = new ArrayList<BluetoothDevice>();
		
		// 이미 연결된(페어링) 블루투스 장치 목록을 가지고 온다.  바코드 리더기만 체크되어지게 한다.
		for (BluetoothDevice device : pairedDevices) {
			// A device is kept only when its name contains "GS-BarcodeScanner" and its bond is
			// complete.
			if(device.getName().indexOf("GS-BarcodeScanner") != -1 && device.getBondState() == BluetoothDevice.BOND_BONDED)	{
				_barcodeBtList.add(device);
			}
		}
		
		_handler.sendEmptyMessage(FiNISH_FIND_BONDED_BARCODE_READER);
	}
	
	/**
	 * Returns the live list, not a copy. It is null until makeAvailableBluetoothList has run.
	 */
	public ArrayList<BluetoothDevice> getBarcodeReaders() {
		return _barcodeBtList;
	}
	
	/**
	 * Declared after the receivers but read only inside onReceive, so it is set by the time any
	 * broadcast arrives.
	 */
	public String TAG = "BONA BLUETOOTH UTIL";
	
	/**
	 * Only logs matching devices and does not add them to _barcodeBtList. The catch absorbs a
	 * device that reports no name.
	 */
	final BroadcastReceiver pairDeviceReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 페어링된 블루투스 장치에서 바코드 리더기 검사
				try {
					// 블루투스 장치 이름에 "GS-BarcodeScanner" 이 포함된 경우 바코드 리더기로 간주한다.
					if(device.getName().indexOf("GS-BarcodeScanner") != -1) {
						Log.d(TAG, "DEVICE_PAIRED : " + device.getName());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			}
		}
	};
}
