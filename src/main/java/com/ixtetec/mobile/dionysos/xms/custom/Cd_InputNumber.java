/*
 * A pop-up for entering an amount, opened at the given value (0 if none) with a header chosen by
 * tag. Every quick-add press and OK parse the field text again, so amounts typed by hand are kept.
 * OK returns the parsed value with the tag unchanged and closes. Cancel closes without a callback.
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
 * Amount keypad. OK returns onNumberCdDialogReturn(Long.toString(v), v, tag): the text carries
 * no separators. The quick buttons add 100 / 1,000 / 10,000 / 1,000,000; clear sets 0.
 */
public class Cd_InputNumber extends Cd_Base implements View.OnClickListener {

	TextView _txtHeader;
	EditText _edtNumber;
	Button _btnAddHun;
	Button _btnAddTh;
	Button _btnAddTenTh;
	Button _btnAddMil;
	Button _btnClear;
	Button _btnOk;
	Button _btnCancel;

	/**
	 * This is only the starting value, written into the field in onCreate. After that the field
	 * text is the sole record and this is never updated.
	 */
	long _value = 0;
	/**
	 * The tag picks the header and is handed back to the screen unchanged, so the screen can tell
	 * which amount was edited.
	 */
	String _tag = "";

	/**
	 * The tag-only form starts the field at 0.
	 */
	public Cd_InputNumber(Context context, String tag) {
		this(context, 0, tag);
	}

	public Cd_InputNumber(Context context, long value, String tag) {
		super(context);
		this._value = value;
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_inputnumber);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._txtHeader = (TextView) findViewById(R.id.txt_ul_cd_inputnumber_header);
		this._edtNumber = (EditText) findViewById(R.id.edt_ul_cd_inputnumber);
		this._btnAddHun = (Button) findViewById(R.id.btn_ul_cd_inputnumber_addhun);
		this._btnAddTh = (Button) findViewById(R.id.btn_ul_cd_inputnumber_addth);
		this._btnAddTenTh = (Button) findViewById(R.id.btn_ul_cd_inputnumber_addtenth);
		this._btnAddMil = (Button) findViewById(R.id.btn_ul_cd_inputnumber_addmil);
		this._btnClear = (Button) findViewById(R.id.btn_ul_cd_inputnumber_clear);
		this._btnOk = (Button) findViewById(R.id.btn_ul_cd_inputnumber_ok);
		this._btnCancel = (Button) findViewById(R.id.btn_ul_cd_inputnumber_cancel);

		this._btnAddHun.setOnClickListener(this);
		this._btnAddTh.setOnClickListener(this);
		this._btnAddTenTh.setOnClickListener(this);
		this._btnAddMil.setOnClickListener(this);
		this._btnClear.setOnClickListener(this);
		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);

		// The caret moves to the end of the shown value, so typed digits add to it. For example,
		// 1500 becomes 15000 after one "0" is typed.
		this._txtHeader.setText(getHeaderText(this._tag));
		this._edtNumber.setText(Long.toString(this._value));
		this._edtNumber.setSelection(this._edtNumber.getText().length());
	}

	/**
	 * Unknown tags get the general "금액 입력" header. RETRV_AMT and RETRV_SELECT share one header.
	 */
	private String getHeaderText(String tag) {
		if (tag.equals("SUM_AMT")) return "판매금액";
		if (tag.equals("SUPP_AMT")) return "공급가액";
		if (tag.equals("VAT_AMT")) return "부가세";
		if (tag.equals("GRNT_AMT")) return "보증금";
		if (tag.equals("RETRV_AMT") || tag.equals("RETRV_SELECT")) return "회수금액";
		return "금액 입력";
	}

	// 빈 값이나 숫자가 아닌 값은 0
	private long getNumber() {
		// Commas and surrounding spaces are dropped before parsing, so "1,500 " becomes 1500. Text
		// such as "12a" becomes 0. A leading minus parses, so "-5" gives -5.
		String text = this._edtNumber.getText().toString().replace(",", "").trim();
		try {
			return text.equals("") ? 0 : Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The amount is added to the current field value, not to _value. For example, a field showing
	 * "1,500" plus 1000 is written back as "2500", without separators, with the caret at the end.
	 */
	private void add(long amount) {
		this._edtNumber.setText(Long.toString(getNumber() + amount));
		this._edtNumber.setSelection(this._edtNumber.getText().length());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ul_cd_inputnumber_addhun) {
			add(100);
		} else if (id == R.id.btn_ul_cd_inputnumber_addth) {
			add(1000);
		} else if (id == R.id.btn_ul_cd_inputnumber_addtenth) {
			add(10000);
		} else if (id == R.id.btn_ul_cd_inputnumber_addmil) {
			add(1000000);
		} else if (id == R.id.btn_ul_cd_inputnumber_clear) {
			// Position 1 is the end of "0", so the next digit typed follows it.
			this._edtNumber.setText("0");
			this._edtNumber.setSelection(1);
		} else if (id == R.id.btn_ul_cd_inputnumber_ok) {
			IActivity_Base activity = (IActivity_Base) this._context;
			// The value is read from the field when OK is pressed. The text passed back is rebuilt
			// from it, so "1,500" is returned as "1500" with 1500.
			long value = getNumber();
			activity.onNumberCdDialogReturn(Long.toString(value), value, this._tag);
			dismiss();
		} else if (id == R.id.btn_ul_cd_inputnumber_cancel) {
			// Cancel only closes, and the screen gets no callback.
			dismiss();
		}
	}
}
