/*
 * Lets the user pick one RFID product from the locally stored goods table and hands that row to
 * the hosting activity. show reads the table first and refuses to open when it is empty. onStart
 * then binds a fresh adapter over the rows just read, so each show reflects the current table. A
 * row tap returns the row at the tapped position and closes the dialog.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_RfidGood;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_rfidgood_item_adapter;

import java.util.ArrayList;

/**
 * Picks one RFID product from the downloaded goods table. A row tap returns onRfidGoodDialog(row).
 * The list is read again on every show (callers keep one instance); an empty table shows a
 * toast and closes.
 */
public class Cd_RfidGood extends Cd_Base implements AdapterView.OnItemClickListener {

	ListView _lvRfidGood;
	ArrayList<Entity_IF_DW_002_OL> _arrEntities = new ArrayList<Entity_IF_DW_002_OL>();

	public Cd_RfidGood(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_rfidgood);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._lvRfidGood = (ListView) findViewById(R.id.lv_Cd_RfidGood);
		this._lvRfidGood.setOnItemClickListener(this);
	}

	@Override
	public void show() {
		// Read before super.show so that the empty check can stop the dialog from appearing at
		// all.
		this._arrEntities = new Dal_RfidGood().select(this._context);
		if (this._arrEntities.size() == 0) {
			Toast.makeText(this._context, "RFID 상품 정보가 없습니다. 상품정보를 먼저 내려받으세요.", Toast.LENGTH_SHORT).show();
			// Returns without calling super.show, so the dialog never opens; the toast asks the
			// user to download product data first.
			return;
		}
		super.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new adapter on each start picks up the list that show replaced.
		this._lvRfidGood.setAdapter(new ul_rfidgood_item_adapter(this._context, this._arrEntities));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IActivity_Base activity = (IActivity_Base) this._context;
		// position indexes _arrEntities directly, which is the list the adapter was built on.
		activity.onRfidGoodDialog(this._arrEntities.get(position));
		dismiss();
	}
}
