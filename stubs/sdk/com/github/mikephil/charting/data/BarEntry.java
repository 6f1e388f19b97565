// Stand-in for the MPAndroidChart library: a bar value at an x index (one constructor only, so a long
// value widens to float as in Activity_DA251T0I13).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
