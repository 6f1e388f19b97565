/*
 * Offers three back-end targets as radio buttons, preselects the current one and reports the
 * chosen name to the host on OK. The same three strings come in through the constructor and go out
 * through onTargetServerDialog. An unknown or null current value preselects "OCI", so confirming
 * without a change returns "OCI". Cancel closes without a callback.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;

/**
 * Hidden choice of the back-end (login screen, 5 taps on the version button).
 * OK returns "PROD", "DOS" or "OCI" through onTargetServerDialog.
 */
public class Cd_TargetServer extends Cd_Base implements View.OnClickListener {

	String _current;

	RadioButton _rbProd;
	RadioButton _rbDos;
	RadioButton _rbOci;
	Button _btnOk;
	Button _btnCancel;

	public Cd_TargetServer(Context context, String current) {
		super(context);
		this._current = current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_target_server);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		_rbProd = (RadioButton) findViewById(R.id.cd_target_server_rb_prod);
		_rbDos = (RadioButton) findViewById(R.id.cd_target_server_rb_dos);
		_rbOci = (RadioButton) findViewById(R.id.cd_target_server_rb_oci);
		_btnOk = (Button) findViewById(R.id.cd_target_server_btn_OK);
		_btnCancel = (Button) findViewById(R.id.cd_target_server_btn_CANCEL);
		_btnOk.setOnClickListener(this);
		_btnCancel.setOnClickListener(this);

		// equals is called on the literal, so a null current falls through to the OCI branch
		// instead of throwing.
		if ("DOS".equals(_current)) {
			_rbDos.setChecked(true);
		} else if ("PROD".equals(_current)) {
			_rbProd.setChecked(true);
		} else {
			_rbOci.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cd_target_server_btn_OK) {
			String result;
			if (_rbDos.isChecked()) {
				result = "DOS";
			} else if (_rbOci.isChecked()) {
				result = "OCI";
			} else {
				// Reached when neither DOS nor OCI is checked.
				result = "PROD";
			}
			((IActivity_Base) this._context).onTargetServerDialog(result);
			dismiss();
		} else if (v.getId() == R.id.cd_target_server_btn_CANCEL) {
			dismiss();
		}
	}
}
