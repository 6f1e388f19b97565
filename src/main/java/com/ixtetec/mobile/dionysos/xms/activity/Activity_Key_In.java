package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;

/**
 * Manual credit card entry, opened for result 600 by the slip screen with "SUM_AMT" (Long),
 * "QUOTA" and "QUOTA_NM". RUN returns result code 1 with "csn" (the card number), "yy" and "mm"
 * (expiry, entered as YYMM); back returns any other code, which the caller takes as cancel.
 */
public class Activity_Key_In extends Activity_Base implements View.OnClickListener {

	EditText _edtCSN1;
	EditText _edtCSN2;
	EditText _edtCSN3;
	EditText _edtCSN4;
	EditText _edtYYMM;
	EditText _edtQUOTA;
	uc_EditText_NumberComma _uedtSUM_AMT;
	Button _btnRUN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_in);

		_edtCSN1 = (EditText) findViewById(R.id.edt_key_in_CSN1);
		_edtCSN2 = (EditText) findViewById(R.id.edt_key_in_CSN2);
		_edtCSN3 = (EditText) findViewById(R.id.edt_key_in_CSN3);
		_edtCSN4 = (EditText) findViewById(R.id.edt_key_in_CSN4);
		_edtYYMM = (EditText) findViewById(R.id.edt_key_in_YYMM);
		_edtQUOTA = (EditText) findViewById(R.id.edt_key_in_QUOTA);
		_uedtSUM_AMT = (uc_EditText_NumberComma) findViewById(R.id.uedt_key_in_SUM_AMT);
		_btnRUN = (Button) findViewById(R.id.btn_key_in_RUN);

		_uedtSUM_AMT.setText(Long.toString(getIntent().getLongExtra("SUM_AMT", 0)));
		String quotaNm = getIntent().getStringExtra("QUOTA_NM");
		_edtQUOTA.setText(quotaNm == null ? "" : quotaNm);

		_btnRUN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_key_in_RUN) {
			String csn = _edtCSN1.getText().toString() + _edtCSN2.getText().toString()
					+ _edtCSN3.getText().toString() + _edtCSN4.getText().toString();
			String yymm = _edtYYMM.getText().toString();
			if (csn.length() < 13) {
				showToast("카드번호를 입력해 주십시오.");
				return;
			}
			if (yymm.length() != 4) {
				showToast("유효기간(YYMM)을 입력해 주십시오.");
				return;
			}
			Intent data = new Intent();
			data.putExtra("csn", csn);
			data.putExtra("yy", yymm.substring(0, 2));
			data.putExtra("mm", yymm.substring(2, 4));
			setResult(1, data);
			finish();
		}
	}
}
