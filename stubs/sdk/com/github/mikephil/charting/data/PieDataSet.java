// Stand-in for the MPAndroidChart library: the slices of a pie chart with their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private List<Entry> _entries;
	private String _label;
	private float _sliceSpace = 0f;
	private List<Integer> _colors = new ArrayList<Integer>();

	public PieDataSet(List<Entry> entries, String label) {
		_entries = entries == null ? new ArrayList<Entry>() : entries;
		_label = label;
	}

	public void setSliceSpace(float space) {
		_sliceSpace = space;
	}

	public void setColors(List<Integer> colors) {
		_colors = colors == null ? new ArrayList<Integer>() : colors;
	}

	public List<Entry> getEntries() {
		return _entries;
	}

	public String getLabel() {
		return _label;
	}

	public float getSliceSpace() {
		return _sliceSpace;
	}

	/** Colour of the i-th value; the list is cycled, grey when empty. */
	public int getColor(int i) {
		if (_colors.isEmpty()) return 0xFF888888;
		return _colors.get(i % _colors.size());
	}
}
