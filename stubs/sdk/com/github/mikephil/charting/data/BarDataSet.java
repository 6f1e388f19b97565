// Stand-in for the MPAndroidChart library: the bars of a bar chart with their colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
	private List<BarEntry> _entries;
	private String _label;
	private float _barSpacePercent = 15f;
	private List<Integer> _colors = new ArrayList<Integer>();

	public BarDataSet(List<BarEntry> entries, String label) {
		_entries = entries == null ? new ArrayList<BarEntry>() : entries;
		_label = label;
	}

	public void setBarSpacePercent(float percent) {
		_barSpacePercent = percent;
	}

	public void setColors(List<Integer> colors) {
		_colors = colors == null ? new ArrayList<Integer>() : colors;
	}

	/** Every data set of the stand-in is drawn against the left axis. */
	public YAxis.AxisDependency getAxisDependency() {
		return YAxis.AxisDependency.LEFT;
	}

	public List<BarEntry> getEntries() {
		return _entries;
	}

	public String getLabel() {
		return _label;
	}

	public float getBarSpacePercent() {
		return _barSpacePercent;
	}

	/** Colour of the i-th value; the list is cycled, grey when empty. */
	public int getColor(int i) {
		if (_colors.isEmpty()) return 0xFF888888;
		return _colors.get(i % _colors.size());
	}
}
