// Stand-in for the MPAndroidChart library: where and how the pie chart writes its legend.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition { RIGHT_OF_CHART }

	private LegendPosition _position = LegendPosition.RIGHT_OF_CHART;
	private float _xEntrySpace = 6f;
	private float _yEntrySpace = 0f;

	public void setPosition(LegendPosition position) {
		_position = position;
	}

	public void setXEntrySpace(float space) {
		_xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		_yEntrySpace = space;
	}

	public LegendPosition getPosition() {
		return _position;
	}

	public float getXEntrySpace() {
		return _xEntrySpace;
	}

	public float getYEntrySpace() {
		return _yEntrySpace;
	}
}
