// Stand-in for the MPAndroidChart library: writes a slice value as a percentage ("60.0 %").
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter {
	private DecimalFormat _format = new DecimalFormat("###,###,##0.0");

	public String getFormattedValue(float value) {
		return _format.format(value) + " %";
	}
}
