// Stand-in for the MPAndroidChart library (older x-index API): one chart value at an x index, as the
// report screens (Activity_DA251T0I11/12/13) build them.
package com.github.mikephil.charting.data;

public class Entry {
	private float _val;
	private int _xIndex;

	public Entry(float val, int xIndex) {
		_val = val;
		_xIndex = xIndex;
	}

	public float getVal() {
		return _val;
	}

	public int getXIndex() {
		return _xIndex;
	}
}
