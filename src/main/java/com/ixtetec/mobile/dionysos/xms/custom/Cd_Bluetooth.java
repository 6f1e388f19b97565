/*
 * A dialog that lists Bluetooth devices from a list the caller keeps, through an inner adapter
 * that reads that list directly. What the list shows changes only when the ListView asks the
 * adapter again after notifyDatasetChanged. Tapping a row looks up the device by its position,
 * reports it and closes the dialog. The dismiss listener set in the constructor then reports the
 * close, so on a tap the device callback always comes before the dismiss callback.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Bluetooth;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Bluetooth;

import java.util.ArrayList;

/**
 * Bluetooth device picker. The caller owns the list: it may add rows or mark them discovered later
 * and then call notifyDatasetChanged. A tapped row goes to the screen's onBluetoothDeviceReturn;
 * every dismissal (tap or cancel) calls onBluetoothDismiss. Screens that are not IActivity_Bluetooth
 * get no callback.
 */
public class Cd_Bluetooth extends Cd_Base implements AdapterView.OnItemClickListener {

	/**
	 * This is the caller's own list instance. The adapter indexes it directly, so row positions
	 * equal list indices.
	 */
	ArrayList<Entity_Bluetooth> _arrEntityBluetooth;
	String _tag;
	ListView _lvDevice;
	/**
	 * The adapter is built in the constructor, so it already exists when notifyDatasetChanged is
	 * called, even before onCreate attaches it to the ListView.
	 */
	DeviceAdapter _adapter;

	public Cd_Bluetooth(Context context, ArrayList<Entity_Bluetooth> arrEntityBluetooth, String tag) {
		super(context);
		_arrEntityBluetooth = arrEntityBluetooth;
		_tag = tag;
		_adapter = new DeviceAdapter();

		// The listener is registered once here, so it fires for the tap path's dismiss() and for a
		// back or outside cancel, which also ends in a dismiss.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (_context instanceof IActivity_Bluetooth) {
					((IActivity_Bluetooth) _context).onBluetoothDismiss(_tag);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_bluetooth);

		_lvDevice = (ListView) findViewById(R.id.lv_cd_bluetooth);
		_lvDevice.setAdapter(_adapter);
		_lvDevice.setOnItemClickListener(this);
	}

	/**
	 * Call this after adding rows to the shared list or changing their discovered flags. Otherwise
	 * the ListView keeps a stale count and stale rows.
	 */
	public void notifyDatasetChanged() {
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the shared list directly, so the list must not shrink between
		// drawing and tapping.
		BluetoothDevice device = _arrEntityBluetooth.get(position).getBT_DEVICE();
		if (_context instanceof IActivity_Bluetooth) {
			((IActivity_Bluetooth) _context).onBluetoothDeviceReturn(device, _tag);
		}
		// Dismissing after the callback fixes the order the screen sees: onBluetoothDeviceReturn
		// first, then onBluetoothDismiss.
		dismiss();
	}

	class DeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return _arrEntityBluetooth.size();
		}

		@Override
		public Object getItem(int position) {
			return _arrEntityBluetooth.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so the item layout is inflated only when there is no view to
			// reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.ul_cd_bluetooth_item, parent, false);
			}
			// The name, the address and the discovered icon are set on every call, so a reused row
			// never shows another device's values. INVISIBLE rather than GONE keeps the icon's
			// space, so rows stay aligned.
			Entity_Bluetooth entity = _arrEntityBluetooth.get(position);
			((TextView) convertView.findViewById(R.id.txt_ul_cd_bluetooth_name)).setText(entity.getBT_DEVICE().getName());
			((TextView) convertView.findViewById(R.id.txt_ul_cd_bluetooth_address)).setText(entity.getBT_DEVICE().getAddress());
			((ImageView) convertView.findViewById(R.id.img_ul_cd_bluetooth_discover))
					.setVisibility(entity.getIS_DISCOVERED() ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
