package com.ixtetec.mobile.dionysos.xms.entity;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the device picker (Cd_Bluetooth): the device and whether the current scan has seen it.
 */
public class Entity_Bluetooth {

	BluetoothDevice BT_DEVICE;
	boolean IS_DISCOVERED;

	public Entity_Bluetooth(BluetoothDevice device) {
		this(device, false);
	}

	public Entity_Bluetooth(BluetoothDevice device, boolean discovered) {
		this.BT_DEVICE = device;
		this.IS_DISCOVERED = discovered;
	}

	public BluetoothDevice getBT_DEVICE() {
		return BT_DEVICE;
	}

	public void setBT_DEVICE(BluetoothDevice device) {
		BT_DEVICE = device;
	}

	public boolean getIS_DISCOVERED() {
		return IS_DISCOVERED;
	}

	public void setIS_DISCOVERED(boolean discovered) {
		IS_DISCOVERED = discovered;
	}
}
