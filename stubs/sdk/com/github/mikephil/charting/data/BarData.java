// Stand-in for the MPAndroidChart library: labels (x values) plus the bar data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
	private List<String> _xVals;
	private List<BarDataSet> _dataSets;
	private float _valueTextSize = 10f;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		_xVals = xVals == null ? new ArrayList<String>() : xVals;
		_dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
	}

	public void setValueTextSize(float size) {
		_valueTextSize = size;
	}

	public BarDataSet getDataSetByIndex(int index) {
		// An index that is out of range throws here. The library returns null instead.
		return _dataSets.get(index);
	}

	public List<String> getXVals() {
		return _xVals;
	}

	public List<BarDataSet> getDataSets() {
		return _dataSets;
	}

	public float getValueTextSize() {
		return _valueTextSize;
	}
}
