// Stand-in for the MPAndroidChart library's horizontal bar chart view: keeps the settings the screens
// make and draws one horizontal bar per entry in row xIndex, its length proportional to the value, with
// the label xVals[xIndex] (when there is one), the value text and the description. Empty or missing
// data draws just the description. A tap on a bar calls the value-selected listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public class HorizontalBarChart extends View {
	private BarData _data;
	private OnChartValueSelectedListener _listener;
	private Highlight[] _highlights;
	private XAxis _xAxis = new XAxis();
	private YAxis _axisLeft = new YAxis();
	private YAxis _axisRight = new YAxis();
	private boolean _drawBarShadow = false;
	private boolean _drawValueAboveBar = true;
	private String _description = "";
	private int _maxVisibleValueCount = 100;
	private boolean _pinchZoom = false;
	private boolean _drawGridBackground = true;
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalBarChart(Context context) {
		super(context);
	}

	public HorizontalBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		_listener = listener;
	}

	public void setDrawBarShadow(boolean enabled) {
		_drawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		_drawValueAboveBar = enabled;
	}

	public void setDescription(String desc) {
		_description = desc == null ? "" : desc;
	}

	public void setMaxVisibleValueCount(int count) {
		_maxVisibleValueCount = count;
	}

	public void setPinchZoom(boolean enabled) {
		_pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		_drawGridBackground = enabled;
	}

	public XAxis getXAxis() {
		return _xAxis;
	}

	public YAxis getAxisLeft() {
		return _axisLeft;
	}

	public YAxis getAxisRight() {
		return _axisRight;
	}

	public void setData(BarData data) {
		_data = data;
		invalidate();
	}

	public BarData getData() {
		return _data;
	}

	/** null clears every highlight. */
	public void highlightValues(Highlight[] highs) {
		_highlights = highs;
		invalidate();
	}

	/** No animation in the stand-in: the chart is simply redrawn. */
	public void animateY(int durationMillis) {
		invalidate();
	}

	/** The rectangle the bar of this entry is drawn in (empty when the chart has no room or data). */
	public RectF getBarBounds(BarEntry e) {
		RectF r = new RectF();
		if (e == null || _data == null) return r;
		float[] g = geometry();
		float left = g[0], top = g[1], rowH = g[2], unit = g[3];
		float space = _data.getDataSets().isEmpty() ? 0f : _data.getDataSets().get(0).getBarSpacePercent() / 100f;
		float barTop = top + e.getXIndex() * rowH + rowH * space / 2f;
		float len = Math.abs(e.getVal()) * unit;
		r.set(left, barTop, left + len, barTop + rowH * (1f - space));
		return r;
	}

	/** The screen point at the end of the entry's bar. */
	public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
		if (e == null || _data == null) return new PointF();
		float[] g = geometry();
		return new PointF(g[0] + Math.abs(e.getVal()) * g[3], g[1] + (e.getXIndex() + 0.5f) * g[2]);
	}

	/** left of the bars, top, row height, pixels per value unit. */
	private float[] geometry() {
		float density = getResources().getDisplayMetrics().density;
		float left = getWidth() * 0.3f;
		float top = 4f * density;
		float bottom = getHeight() - 20f * density;
		int rows = rowCount();
		float rowH = rows == 0 ? 0f : Math.max(0f, bottom - top) / rows;
		float max = 0f;
		if (_data != null)
			for (BarDataSet set : _data.getDataSets())
				for (BarEntry be : set.getEntries()) max = Math.max(max, Math.abs(be.getVal()));
		float unit = max <= 0f ? 0f : (getWidth() - left - 40f * density) / max;
		return new float[] { left, top, rowH, Math.max(0f, unit) };
	}

	/** Rows = the larger of the label count and the highest xIndex + 1 (an xIndex may lie past the labels). */
	private int rowCount() {
		if (_data == null) return 0;
		int rows = _data.getXVals().size();
		for (BarDataSet set : _data.getDataSets())
			for (BarEntry be : set.getEntries()) rows = Math.max(rows, be.getXIndex() + 1);
		return rows;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		int w = getWidth();
		int h = getHeight();

		_paint.setStyle(Paint.Style.FILL);
		_paint.setColor(Color.BLACK);
		_paint.setTextSize(12f * density);
		_paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(_description, w - 4f * density, h - 4f * density, _paint);
		_paint.setTextAlign(Paint.Align.LEFT);

		if (_data == null) return;
		float[] g = geometry();
		float left = g[0], top = g[1], rowH = g[2];
		int rows = rowCount();

		if (_xAxis.isDrawAxisLineEnabled() && rows > 0) {
			_paint.setStrokeWidth(1f);
			canvas.drawLine(left, top, left, top + rows * rowH, _paint);
		}

		int valueCount = 0;
		for (BarDataSet set : _data.getDataSets()) valueCount += set.getEntries().size();

		for (BarDataSet set : _data.getDataSets()) {
			for (int i = 0; i < set.getEntries().size(); i++) {
				BarEntry e = set.getEntries().get(i);
				RectF r = getBarBounds(e);
				_paint.setColor(set.getColor(i));
				canvas.drawRect(r, _paint);

				_paint.setColor(Color.BLACK);
				_paint.setTextSize(_axisLeft.getTextSize() * density);
				if (e.getXIndex() >= 0 && e.getXIndex() < _data.getXVals().size()) {
					_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(String.valueOf(_data.getXVals().get(e.getXIndex())), left - 4f * density, r.centerY(), _paint);
					_paint.setTextAlign(Paint.Align.LEFT);
				}
				if (valueCount <= _maxVisibleValueCount) {
					_paint.setTextSize(_data.getValueTextSize() * density);
					canvas.drawText(String.valueOf((long) e.getVal()), r.right + 2f * density, r.centerY(), _paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || _listener == null || _data == null)
			return true;
		for (int d = 0; d < _data.getDataSets().size(); d++) {
			for (BarEntry e : _data.getDataSets().get(d).getEntries()) {
				RectF r = getBarBounds(e);
				if (event.getY() >= r.top && event.getY() <= r.bottom) {
					_listener.onValueSelected(e, d, new Highlight(e.getXIndex(), d));
					return true;
				}
			}
		}
		_listener.onNothingSelected();
		return true;
	}
}
