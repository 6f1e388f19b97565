// Stand-in for the MPAndroidChart library: labels (x values) plus one pie data set, and how values are
// written on the slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieData {
	private List<String> _xVals;
	private PieDataSet _dataSet;
	private PercentFormatter _formatter;
	private float _valueTextSize = 10f;
	private int _valueTextColor = 0xFF000000;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		_xVals = xVals == null ? new ArrayList<String>() : xVals;
		_dataSet = dataSet;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		_formatter = formatter;
	}

	public void setValueTextSize(float size) {
		_valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		_valueTextColor = color;
	}

	public List<String> getXVals() {
		return _xVals;
	}

	public PieDataSet getDataSet() {
		return _dataSet;
	}

	public float getValueTextSize() {
		return _valueTextSize;
	}

	public int getValueTextColor() {
		return _valueTextColor;
	}

	/** The value as drawn: through the formatter when one is set, else plain. */
	public String formatValue(float value) {
		return _formatter != null ? _formatter.getFormattedValue(value) : String.valueOf(value);
	}
}
