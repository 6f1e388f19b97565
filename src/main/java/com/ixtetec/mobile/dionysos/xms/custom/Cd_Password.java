/*
 * Collects an account password in a small dialog and hands the typed text to the hosting activity.
 * OK passes the field's text, which may be empty, and then closes. Cancel closes without any
 * callback, so in that case the host hears nothing.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;

/**
 * Account password input. OK returns onDialogPasswordReturn(text); Cancel only closes.
 */
public class Cd_Password extends Cd_Base implements View.OnClickListener {

	EditText _edtPassword;
	Button _btnOk;
	Button _btnCancel;

	public Cd_Password(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_password);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		// Asks for the soft keyboard to be shown when the window opens, so typing can start at
		// once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		this._edtPassword = (EditText) findViewById(R.id.edt_ul_cd_password);
		this._btnOk = (Button) findViewById(R.id.btn_ul_cd_password_OK);
		this._btnCancel = (Button) findViewById(R.id.btn_ul_cd_password_CANCEL);

		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ul_cd_password_OK) {
			IActivity_Base activity = (IActivity_Base) this._context;
			// The text is passed exactly as typed, without trimming.
			activity.onDialogPasswordReturn(this._edtPassword.getText().toString());
			dismiss();
		} else if (v.getId() == R.id.btn_ul_cd_password_CANCEL) {
			dismiss();
		}
	}
}
