/*
 * Shows merchant certificates as a single-choice dialog and reports the chosen one to the hosting
 * activity. The choice is stored in the certificates themselves: CONN3 "1" marks the checked row.
 * The caller's list therefore carries the selection between shows, and the adapter draws from that
 * same list. onStart and each row tap both run select (when needed), showBar and
 * notifyDataSetChanged, which keeps the visible button bar in step with the checked row. A confirm
 * button writes the pay kind into CONN2 of that row before the callback.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.ul.adapter.ul_adapter_cd_mx_item;

import java.util.ArrayList;

/**
 * Picks one merchant certificate (terminal). The checked row is the one whose CONN3 is "1".
 * OK returns onDialogMxReturn(cert, tag) with CONN2 set to the pay kind the cert is used for:
 * "0" for PAY_TYP "0", "1" for OK otherwise, "2" for the cash button, "3" for the credit button.
 * The button bar follows the PAY_TYP of the checked row: "2" ok/cash, "3" ok/credit,
 * "4" ok/cash/credit, anything else ok only.
 * Callers keep one instance and show it again, so the state is refreshed on every show.
 */
public class Cd_Mx extends Cd_Base implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView _lvMx;
	/**
	 * Four alternative button bars, of which showBar leaves exactly one visible. Index 0 holds
	 * ok/cancel, 1 ok/credit, 2 ok/cash and 3 ok/cash/credit, matching layouts lay_cd_mx_1 to
	 * lay_cd_mx_4.
	 */
	LinearLayout[] _layBar = new LinearLayout[4];

	ArrayList<Entity_BankCert> _arrEntityBankCert;
	ul_adapter_cd_mx_item _adapter;
	String _tag = "";

	public Cd_Mx(Context context, ArrayList<Entity_BankCert> certs) {
		this(context, certs, "");
	}

	public Cd_Mx(Context context, ArrayList<Entity_BankCert> certs, String tag) {
		super(context);
		this._arrEntityBankCert = certs;
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_mx);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._lvMx = (ListView) findViewById(R.id.lv_cd_mx);
		this._layBar[0] = (LinearLayout) findViewById(R.id.lay_cd_mx_1);
		this._layBar[1] = (LinearLayout) findViewById(R.id.lay_cd_mx_2);
		this._layBar[2] = (LinearLayout) findViewById(R.id.lay_cd_mx_3);
		this._layBar[3] = (LinearLayout) findViewById(R.id.lay_cd_mx_4);

		int[] buttons = { R.id.btn_cd_mx_ok, R.id.btn_cd_mx_cancel,
				R.id.btn_cd_mx2_ok, R.id.btn_cd_mx2_crd, R.id.btn_cd_mx2_cancel,
				R.id.btn_cd_mx3_ok, R.id.btn_cd_mx3_cash, R.id.btn_cd_mx3_cancel,
				R.id.btn_cd_mx4_ok, R.id.btn_cd_mx4_cash, R.id.btn_cd_mx4_crd, R.id.btn_cd_mx4_cancel };
		// The buttons of every bar share this one listener, and onClick tells them apart by id.
		for (int id : buttons)
			((Button) findViewById(id)).setOnClickListener(this);

		this._adapter = new ul_adapter_cd_mx_item(this._context, this._arrEntityBankCert);
		this._lvMx.setAdapter(this._adapter);
		this._lvMx.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 선택된 행이 없으면 첫 행을 선택한다.
		if (getSelected() == null && this._arrEntityBankCert.size() > 0)
			select(0);
		// Runs on every show, so a list whose flags changed while the dialog was hidden still gets
		// the matching bar and redrawn checks.
		showBar();
		this._adapter.notifyDataSetChanged();
	}

	private Entity_BankCert getSelected() {
		for (Entity_BankCert cert : this._arrEntityBankCert) {
			if ("1".equals(cert.getCONN3()))
				return cert;
		}
		return null;
	}

	/**
	 * Clears every flag first so that at most one row holds "1". getSelected returns the first "1"
	 * it finds.
	 */
	private void select(int position) {
		for (int i = 0; i < this._arrEntityBankCert.size(); i++)
			this._arrEntityBankCert.get(i).setCONN3("");
		this._arrEntityBankCert.get(position).setCONN3("1");
	}

	private void showBar() {
		Entity_BankCert cert = getSelected();
		String payTyp = cert == null ? "" : cert.getPAY_TYP();
		// Example: a checked row with PAY_TYP "3" gives bar 1, the ok/credit bar. No checked row,
		// or an unknown type, gives bar 0.
		int bar = 0;
		if ("2".equals(payTyp)) bar = 2;
		else if ("3".equals(payTyp)) bar = 1;
		else if ("4".equals(payTyp)) bar = 3;
		for (int i = 0; i < this._layBar.length; i++)
			this._layBar[i].setVisibility(i == bar ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
		showBar();
		this._adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Any id not matched below, which includes all four cancel buttons, just closes without a
		// callback.
		int id = v.getId();
		String conn2;
		if (id == R.id.btn_cd_mx_ok || id == R.id.btn_cd_mx2_ok || id == R.id.btn_cd_mx3_ok || id == R.id.btn_cd_mx4_ok) {
			conn2 = "1";
		} else if (id == R.id.btn_cd_mx3_cash || id == R.id.btn_cd_mx4_cash) {
			conn2 = "2";
		} else if (id == R.id.btn_cd_mx2_crd || id == R.id.btn_cd_mx4_crd) {
			conn2 = "3";
		} else {
			dismiss();
			return;
		}
		// With an empty list nothing can be checked, so confirming closes silently.
		Entity_BankCert cert = getSelected();
		if (cert == null) {
			dismiss();
			return;
		}
		// A row with PAY_TYP "0" always returns CONN2 "0", whichever confirm button was used.
		if ("0".equals(cert.getPAY_TYP()))
			conn2 = "0";
		// CONN2 is written into the caller's own certificate object, which is then handed back in
		// the callback.
		cert.setCONN2(conn2);
		IActivity_Base activity = (IActivity_Base) this._context;
		activity.onDialogMxReturn(cert, this._tag);
		dismiss();
	}
}
