/*
 * Lets the user pick a date on three NumberPicker wheels inside a full-width dialog. The
 * constructors only store the start date and tag. onCreate binds the views, sets the ranges,
 * checks the start date and places the wheels through setWheels. Year and month changes call
 * setDayMax so the day wheel never goes past the month's length. onClick reports the date to the
 * hosting activity, dismisses the dialog, or moves the wheels to today.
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
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;

import java.util.Calendar;

/**
 * Year/month/day wheels. OK returns onDateDialogReturn(yyyyMMdd, BonaDateUtil.stringToFormatDate(yyyyMMdd), tag).
 * An empty or invalid start date starts at today.
 */
public class Cd_WheelDate extends Cd_Base implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	/**
	 * These are looked up in onCreate, so they stay null until the dialog is first created.
	 */
	NumberPicker _wvYear;
	NumberPicker _wvMonth;
	NumberPicker _wvDay;
	Button _btnOk;
	Button _btnCancel;
	Button _btnToday;

	/**
	 * _date is read only in onCreate; _tag is handed back unchanged on OK so the caller can tell
	 * which dialog returned.
	 */
	String _date = "";
	String _tag = "";

	public Cd_WheelDate(Context context) {
		this(context, "", "");
	}

	public Cd_WheelDate(Context context, String yyyymmdd) {
		this(context, yyyymmdd, "");
	}

	/**
	 * yyyymmdd may be null or shorter than eight characters; onCreate then starts at today.
	 */
	public Cd_WheelDate(Context context, String yyyymmdd, String tag) {
		super(context);
		this._date = yyyymmdd;
		this._tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cd_wheel_date);

		// Runs after setContentView; stretches the window to screen width and sizes it to its
		// content's height.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		this._wvYear = (NumberPicker) findViewById(R.id.wv_CdWheelDate_Year);
		this._wvMonth = (NumberPicker) findViewById(R.id.wv_CdWheelDate_Month);
		this._wvDay = (NumberPicker) findViewById(R.id.wv_CdWheelDate_Day);
		this._btnOk = (Button) findViewById(R.id.btn_CdWheelDate_Ok);
		this._btnCancel = (Button) findViewById(R.id.btn_CdWheelDate_Cancel);
		this._btnToday = (Button) findViewById(R.id.btn_CdWheelDate_Today);

		this._btnOk.setOnClickListener(this);
		this._btnCancel.setOnClickListener(this);
		this._btnToday.setOnClickListener(this);

		// Blocking descendant focus keeps the pickers' text fields from taking focus, so values
		// change by scrolling rather than typing.
		this._wvYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		this._wvMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		this._wvDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		this._wvYear.setMinValue(1900);
		this._wvYear.setMaxValue(2100);
		// The year wheel does not wrap, so scrolling stops at 2100 instead of jumping to 1900; the
		// day maximum of 31 is narrowed later by setDayMax.
		this._wvYear.setWrapSelectorWheel(false);
		this._wvMonth.setMinValue(1);
		this._wvMonth.setMaxValue(12);
		this._wvDay.setMinValue(1);
		this._wvDay.setMaxValue(31);

		// Only year and month change the month's length, e.g. February has 29 days in 2024 and 28
		// in 2023, so the day wheel needs no listener.
		this._wvYear.setOnValueChangedListener(this);
		this._wvMonth.setOnValueChangedListener(this);

		// Calendar.MONTH is zero-based, hence the +1.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		try {
			// Only the first eight characters are read, so a longer string that begins with a
			// valid date still works.
			if (this._date != null && this._date.length() >= 8) {
				int y = Integer.parseInt(this._date.substring(0, 4));
				int m = Integer.parseInt(this._date.substring(4, 6));
				int d = Integer.parseInt(this._date.substring(6, 8));
				Calendar chk = Calendar.getInstance();
				// Day 1 keeps the lenient Calendar from rolling into the next month before the
				// month's length is read.
				chk.set(y, m - 1, 1);
				// A day past the month's end, such as 20230229, fails this check and leaves today
				// in place.
				if (y >= 1900 && y <= 2100 && m >= 1 && m <= 12 && d >= 1 && d <= chk.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					year = y;
					month = m;
					day = d;
				}
			}
		} catch (NumberFormatException e) {
			// 잘못된 날짜는 오늘로 시작
		}
		setWheels(year, month, day);
	}

	/**
	 * setDayMax must run after year and month and before the day, since NumberPicker keeps its
	 * value within min..max and a day of 29 needs the right February maximum first.
	 */
	private void setWheels(int year, int month, int day) {
		this._wvYear.setValue(year);
		this._wvMonth.setValue(month);
		setDayMax();
		this._wvDay.setValue(day);
	}

	// 해당 월의 마지막 날까지만 고를 수 있다.
	private void setDayMax() {
		Calendar cal = Calendar.getInstance();
		// Reads the current wheel values, so it must run after they change; for example, year 2024
		// and month 2 give a maximum of 29.
		cal.set(this._wvYear.getValue(), this._wvMonth.getValue() - 1, 1);
		this._wvDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		setDayMax();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_CdWheelDate_Ok) {
			// The context held by the base dialog must implement IActivity_Base, or this cast
			// throws ClassCastException.
			IActivity_Base activity = (IActivity_Base) this._context;
			// Zero padding keeps eight digits: 2024, 3 and 5 become "20240305".
			String yyyymmdd = String.format("%04d%02d%02d", this._wvYear.getValue(), this._wvMonth.getValue(), this._wvDay.getValue());
			activity.onDateDialogReturn(yyyymmdd, BonaDateUtil.stringToFormatDate(yyyymmdd), this._tag);
			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelDate_Cancel) {
			dismiss();
		} else if (v.getId() == R.id.btn_CdWheelDate_Today) {
			// Moves the wheels only; nothing is returned until OK is pressed.
			Calendar cal = Calendar.getInstance();
			setWheels(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		}
	}
}
