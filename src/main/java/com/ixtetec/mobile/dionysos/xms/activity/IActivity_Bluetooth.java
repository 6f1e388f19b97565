package com.ixtetec.mobile.dionysos.xms.activity;

import android.bluetooth.BluetoothDevice;

/**
 * Device picker (Cd_Bluetooth) callbacks. Only screens that connect a Bluetooth device implement it.
 */
public interface IActivity_Bluetooth {

	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag);

	// 선택/취소 모두 닫힐 때 호출
	public void onBluetoothDismiss(String tag);
}
