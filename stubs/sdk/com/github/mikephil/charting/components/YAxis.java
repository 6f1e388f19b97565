// Stand-in for the MPAndroidChart library: a value axis of the bar chart (left or right).
package com.github.mikephil.charting.components;

public class YAxis {
	public enum AxisDependency { LEFT, RIGHT }

	private boolean _drawAxisLine = true;
	private boolean _drawGridLines = true;
	private float _gridLineWidth = 1f;
	private float _textSize = 10f;

	public void setDrawAxisLine(boolean enabled) {
		_drawAxisLine = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		_drawGridLines = enabled;
	}

	public void setGridLineWidth(float width) {
		_gridLineWidth = width;
	}

	public void setTextSize(float size) {
		// The size is stored as given. The library clamps it to 6–24 and converts it from dp to
		// pixels.
		_textSize = size;
	}

	public boolean isDrawAxisLineEnabled() {
		return _drawAxisLine;
	}

	public boolean isDrawGridLinesEnabled() {
		return _drawGridLines;
	}

	public float getGridLineWidth() {
		return _gridLineWidth;
	}

	public float getTextSize() {
		return _textSize;
	}
}
