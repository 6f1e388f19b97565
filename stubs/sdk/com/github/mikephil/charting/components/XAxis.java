// Stand-in for the MPAndroidChart library: the label axis of the bar chart.
package com.github.mikephil.charting.components;

public class XAxis {
	/**
	 * Only BOTTOM exists here. The library's enum also has TOP and other placements.
	 */
	public enum XAxisPosition { BOTTOM }

	private XAxisPosition _position = XAxisPosition.BOTTOM;
	private boolean _drawAxisLine = true;
	private boolean _drawGridLines = true;
	private float _gridLineWidth = 1f;

	public void setPosition(XAxisPosition position) {
		_position = position;
	}

	public void setDrawAxisLine(boolean enabled) {
		_drawAxisLine = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		_drawGridLines = enabled;
	}

	public void setGridLineWidth(float width) {
		_gridLineWidth = width;
	}

	public XAxisPosition getPosition() {
		return _position;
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
}
