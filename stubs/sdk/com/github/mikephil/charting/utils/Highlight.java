// Stand-in for the MPAndroidChart library: which value of which data set is selected.
package com.github.mikephil.charting.utils;

public class Highlight {
	private int _xIndex;
	private int _dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		_xIndex = xIndex;
		_dataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return _xIndex;
	}

	public int getDataSetIndex() {
		return _dataSetIndex;
	}
}
