/*
 * A pop-up for editing box and bottle (EA) counts, opened with the counts given. Each plus or
 * minus button reads the current field, moves it by one and writes it back, so edits typed by hand
 * are stepped from. The two counts are kept separate: stepping EA never carries into boxes. OK
 * reads both fields again, returns text and ints with the tag, then closes. Cancel closes without
 * a callback.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.uc.uc_EditText_NumberComma;

/**
 * Box and bottle (EA) counts with +1/-1 buttons. OK returns
 * onQuantityCdDialogReturn(Integer.toString(box), Integer.toString(ea), box, ea, tag).
 * Counts are not clamped: a count taken below 0 comes back negative.
 */
public class Cd_InputQty extends Cd_Base implements View.OnClickListener {

	uc_EditText_NumberComma _uedtBox;
	uc_EditText_NumberComma _uedtEa;
	Button _btnAddBox;
	Button _btnDelBox;
	Button _btnAddEa;
	Button _btnDelEa;
	Button _btnOk;
	Button _btnCancel;

	/**
	 * These are starting values only, shown in onCreate and never updated. The fields are the
	 * record after that.
	 */
	int _box = 0;
	int _ea = 0;
	/**
	 * The tag is passed back unchanged, so the screen knows which line the counts belong to.
	 */
	String _tag = "";

	public Cd_InputQty(Context context, int box, int ea, String tag) {
		super(context);
		this._box = box;
		this._ea = ea;
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_inputqty);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._uedtBox = (uc_EditText_NumberComma) findViewById(R.id.uedt_ul_cd_inputqty_box);
		this._uedtEa = (uc_EditText_NumberComma) findViewById(R.id.uedt_ul_cd_inputqty_ea);
		this._btnAddBox = (Button) findViewById(R.id.btn_ul_cd_inputqty_addbox);
		this._btnDelBox = (Button) findViewById(R.id.btn_ul_cd_inputqty_delbox);
		this._btnAddEa = (Button) findViewById(R.id.btn_ul_cd_inputqty_addea);
		this._btnDelEa = (Button) findViewById(R.id.btn_ul_cd_inputqty_delea);
		this._btnOk = (Button) findViewById(R.id.btn_ul_cd_inputqty_ok);
		this._btnCancel = (Button) findViewById(R.id.btn_ul_cd_inputqty_cancel);

		this._btnAddBox.setOnClickListener(this);
		this._btnDelBox.setOnClickListener(this);
		this._btnAddEa.setOnClickListener(this);
		this._btnDelEa.setOnClickListener(this);
		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);

		// The counts are written as plain digits, so box 3 becomes "3".
		this._uedtBox.setText(Integer.toString(this._box));
		this._uedtEa.setText(Integer.toString(this._ea));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ul_cd_inputqty_addbox) {
			// The step works from whatever the field now holds, so a box field showing "12"
			// becomes "13". EA is left alone.
			this._uedtBox.setText(Integer.toString(this._uedtBox.getTextToInteger() + 1));
		} else if (id == R.id.btn_ul_cd_inputqty_delbox) {
			this._uedtBox.setText(Integer.toString(this._uedtBox.getTextToInteger() - 1));
		} else if (id == R.id.btn_ul_cd_inputqty_addea) {
			this._uedtEa.setText(Integer.toString(this._uedtEa.getTextToInteger() + 1));
		} else if (id == R.id.btn_ul_cd_inputqty_delea) {
			this._uedtEa.setText(Integer.toString(this._uedtEa.getTextToInteger() - 1));
		} else if (id == R.id.btn_ul_cd_inputqty_ok) {
			IActivity_Base activity = (IActivity_Base) this._context;
			// The counts are read from the fields when OK is pressed, not from _box and _ea.
			int box = this._uedtBox.getTextToInteger();
			int ea = this._uedtEa.getTextToInteger();
			// Both strings are rebuilt from the ints, so they carry no separators whatever the
			// fields show. For example, 1200 boxes comes back as "1200".
			activity.onQuantityCdDialogReturn(Integer.toString(box), Integer.toString(ea), box, ea, this._tag);
			dismiss();
		} else if (id == R.id.btn_ul_cd_inputqty_cancel) {
			// Cancel only closes, and the screen keeps its old counts because it receives no
			// callback.
			dismiss();
		}
	}
}
