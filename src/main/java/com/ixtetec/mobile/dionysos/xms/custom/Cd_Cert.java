/*
 * A dialog for entering certification data. The van type passed at construction picks one of two
 * sets of rows to show. On OK, the visible fields are read as they stand and passed back in a
 * fixed argument order, then the dialog closes. Cancel closes the dialog with no callback. The
 * constructor values only seed the business number and terminal SN fields.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;

/**
 * Certification input. OK returns onCertDialogReturn(businessNo, serialNo, bankCd, mxId, pwd, vanTyp)
 * in the order Activity_Bank_Cert.goCert uses: for "KFTC" the KFTC business number, "PB" + PB,
 * bank id, merchant no and password; for any other kind (e.g. "RFID") only the business number
 * and terminal SN, the rest "". The RFID screen adds "BB" to the SN itself, so a "BB" it passes
 * back in is shown without it.
 */
public class Cd_Cert extends Cd_Base implements View.OnClickListener {

	TextView _txtHeader;
	EditText _edtBusinessNo;
	EditText _edtTermSn;
	EditText _edtBankId;
	EditText _edtBankName;
	EditText _edtMxNo;
	EditText _edtPwd;
	EditText _edtPb;
	EditText _edtKftcBizNo;
	Button _btnOk;
	Button _btnCancel;

	/**
	 * These start as "" but the constructor always replaces them. Only the terminal SN is checked
	 * for null, in onCreate.
	 */
	String _businessNo = "";
	String _termSn = "";
	String _vanTyp = "";

	public Cd_Cert(Context context, String businessNo, String termSn, String vanTyp) {
		super(context);
		this._businessNo = businessNo;
		this._termSn = termSn;
		this._vanTyp = vanTyp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_cert);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._txtHeader = (TextView) findViewById(R.id.txt_cd_cert_header);
		this._edtBusinessNo = (EditText) findViewById(R.id.edt_cd_cert_BUSINESS_NO);
		this._edtTermSn = (EditText) findViewById(R.id.edt_cd_cert_TERM_SN);
		this._edtBankId = (EditText) findViewById(R.id.edt_cd_cert_BANK_ID);
		this._edtBankName = (EditText) findViewById(R.id.edt_cd_cert_BANK_NAME);
		this._edtMxNo = (EditText) findViewById(R.id.edt_cd_cert_MXNO);
		this._edtPwd = (EditText) findViewById(R.id.edt_cd_cert_PWD);
		this._edtPb = (EditText) findViewById(R.id.edt_cd_cert_PB);
		this._edtKftcBizNo = (EditText) findViewById(R.id.edt_cd_cert_KFTC_BIZ_NO);
		this._btnOk = (Button) findViewById(R.id.btn_cd_cert_ok);
		this._btnCancel = (Button) findViewById(R.id.btn_cd_cert_cancel);

		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);

		// A null SN is shown as "". For "RFID", a leading "BB" is removed, so "BB0012" is shown as
		// "0012". For any other type the SN is shown unchanged.
		String termSn = this._termSn == null ? "" : this._termSn;
		if (this._vanTyp.equals("RFID") && termSn.startsWith("BB"))
			termSn = termSn.substring(2);
		this._edtBusinessNo.setText(this._businessNo);
		this._edtTermSn.setText(termSn);

		// For "KFTC", the KFTC business number, PB, bank id, bank name, merchant no and password
		// rows are shown, and the business number and SN rows are hidden. Every other type gets
		// the reverse. Only "RFID" gets the RFID title; KFTC and other types share the general
		// title.
		boolean kftc = this._vanTyp.equals("KFTC");
		this._txtHeader.setText(this._vanTyp.equals("RFID") ? "RFID 단말기 인증" : "단말기 인증");
		// 행(라벨 + 입력칸) 단위로 숨긴다
		setRowVisible(this._edtBusinessNo, !kftc);
		setRowVisible(this._edtTermSn, !kftc);
		setRowVisible(this._edtKftcBizNo, kftc);
		setRowVisible(this._edtPb, kftc);
		setRowVisible(this._edtBankId, kftc);
		setRowVisible(this._edtBankName, kftc);
		setRowVisible(this._edtMxNo, kftc);
		setRowVisible(this._edtPwd, kftc);
	}

	/**
	 * This hides the input's parent view. It relies on each input sitting directly in the row
	 * container that also holds its label, so moving an input to another container would hide the
	 * wrong view.
	 */
	private void setRowVisible(View v, boolean visible) {
		((View) v.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cd_cert_ok) {
			IActivity_Base activity = (IActivity_Base) this._context;
			if (this._vanTyp.equals("KFTC")) {
				// PB is prefixed with "PB", so "123" is returned as "PB123" and an empty field as
				// "PB". The bank name field is not passed back.
				activity.onCertDialogReturn(this._edtKftcBizNo.getText().toString(), "PB" + this._edtPb.getText().toString(),
						this._edtBankId.getText().toString(), this._edtMxNo.getText().toString(),
						this._edtPwd.getText().toString(), this._vanTyp);
			} else {
				// These are the edited field values, not the constructor values. For RFID the SN
				// comes back without "BB", as shown in the field.
				activity.onCertDialogReturn(this._edtBusinessNo.getText().toString(), this._edtTermSn.getText().toString(),
						"", "", "", this._vanTyp);
			}
			// The callback runs before the dialog closes, so the screen gets the data while the
			// dialog is still open.
			dismiss();
		} else if (v.getId() == R.id.btn_cd_cert_cancel) {
			// Cancel only closes the dialog, and the screen hears nothing.
			dismiss();
		}
	}
}
