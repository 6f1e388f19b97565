/*
 * Prompts for an IC card PIN and reports either the entered PIN or a cancellation to the host,
 * which must implement Icd_Pin. OK closes with dismiss, which does not run the cancel listener.
 * The Cancel button calls cancel, so it shares the Back key's path through onCancel. As a result
 * the host gets onDialogPinReturn or onDialogPinCancel, not both.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.Icd_Pin;

/**
 * IC card PIN input. The host implements Icd_Pin: OK returns onDialogPinReturn(pin); Cancel and
 * Back return onDialogPinCancel() (the host ends the card insertion there).
 */
public class Cd_Pin extends Cd_Base implements View.OnClickListener, DialogInterface.OnCancelListener {

	EditText _edtPin;
	Button _btnOk;
	Button _btnCancel;

	public Cd_Pin(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_pin);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		this._edtPin = (EditText) findViewById(R.id.edt_ul_cd_pin);
		this._btnOk = (Button) findViewById(R.id.btn_ul_cd_pin_OK);
		this._btnCancel = (Button) findViewById(R.id.btn_ul_cd_pin_CANCEL);

		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);
		// Without this registration, Back would close the dialog with no callback to the host.
		setOnCancelListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ul_cd_pin_OK) {
			Icd_Pin activity = (Icd_Pin) this._context;
			activity.onDialogPinReturn(this._edtPin.getText().toString());
			dismiss();
		} else if (v.getId() == R.id.btn_ul_cd_pin_CANCEL) {
			// Uses cancel rather than dismiss so that onCancel fires and the host is told.
			cancel();
		}
	}

	// Back 키와 취소 버튼
	@Override
	public void onCancel(DialogInterface dialog) {
		((Icd_Pin) this._context).onDialogPinCancel();
	}
}
