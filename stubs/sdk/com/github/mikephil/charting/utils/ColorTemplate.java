// Stand-in for the MPAndroidChart library: two fixed colour sets the charts cycle through.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
	public static final int[] COLORFUL_COLORS = {
		0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA
	};

	public static final int[] JOYFUL_COLORS = {
		0xFF00ACC1, 0xFFFDD835, 0xFF6D4C41, 0xFFD81B60, 0xFF7CB342
	};
}
