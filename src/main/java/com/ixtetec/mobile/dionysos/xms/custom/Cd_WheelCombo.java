/*
 * Shows code/name items on a NumberPicker wheel and returns the chosen item to the host. onCreate
 * fills the wheel with the names and uses indexes 0 to size-1 as picker values, so getValue
 * indexes the item list directly in onClick. An empty list gets one blank entry so the picker has
 * a valid range, and OK on it closes without a callback.
 */
package com.ixtetec.mobile.dionysos.xms.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;

import java.util.ArrayList;

/**
 * Wheel that picks one code/name pair. OK returns onComboDialogReturn(code, data, "[code]data", tag);
 * Cancel only closes.
 */
public class Cd_WheelCombo extends Cd_Base implements View.OnClickListener {

	NumberPicker _wvCombo;
	Button _btnOk;
	Button _btnCancel;

	ArrayList<Entity_Combo> _arrEntityCombo;
	String _selectedCode = "";
	String _tag = "";

	public Cd_WheelCombo(Context context, ArrayList<Entity_Combo> items, String tag) {
		this(context, items, "", tag);
	}

	/**
	 * The item whose code equals selectedCode is shown first; no match (also "" or a joined
	 * "A','B" list) shows the first item.
	 */
	public Cd_WheelCombo(Context context, ArrayList<Entity_Combo> items, String selectedCode, String tag) {
		super(context);
		this._arrEntityCombo = items;
		this._selectedCode = selectedCode;
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_wheel_combo);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._wvCombo = (NumberPicker) findViewById(R.id.wv_combo);
		this._btnOk = (Button) findViewById(R.id.btn_CdWheelCombo_Ok);
		this._btnCancel = (Button) findViewById(R.id.btn_CdWheelCombo_Cancel);

		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);

		// Stops the picker's inner text field from taking focus, so the keyboard does not open and
		// values cannot be typed.
		this._wvCombo.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// The wheel stops at the first and last item instead of looping round.
		this._wvCombo.setWrapSelectorWheel(false);

		int selected = 0;
		if (this._arrEntityCombo.size() == 0) {
			this._wvCombo.setDisplayedValues(new String[] { "" });
			this._wvCombo.setMinValue(0);
			this._wvCombo.setMaxValue(0);
		} else {
			String[] names = new String[this._arrEntityCombo.size()];
			for (int i = 0; i < this._arrEntityCombo.size(); i++) {
				names[i] = this._arrEntityCombo.get(i).getData();
				// Example: codes A, B, C with selectedCode "B" give selected 1, so the wheel opens
				// on the second name.
				if (this._arrEntityCombo.get(i).getCode().equals(this._selectedCode) && selected == 0)
					selected = i;
			}
			// The old array is cleared before the range changes, and the names are set only once
			// the range matches their count.
			this._wvCombo.setDisplayedValues(null);
			this._wvCombo.setMinValue(0);
			this._wvCombo.setMaxValue(names.length - 1);
			this._wvCombo.setDisplayedValues(names);
		}
		this._wvCombo.setValue(selected);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_CdWheelCombo_Ok) {
			if (this._arrEntityCombo.size() == 0) {
				dismiss();
				return;
			}
			IActivity_Base activity = (IActivity_Base) this._context;
			// getValue lies within 0 to size-1 here, because the range was set from this list.
			Entity_Combo entity = this._arrEntityCombo.get(this._wvCombo.getValue());
			// Example: code "B" with data "Beta" gives the display text "[B]Beta".
			activity.onComboDialogReturn(entity.getCode(), entity.getData(),
					"[" + entity.getCode() + "]" + entity.getData(), this._tag);
			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelCombo_Cancel) {
			dismiss();
		}
	}
}
