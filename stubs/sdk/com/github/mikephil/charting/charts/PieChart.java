// Stand-in for the MPAndroidChart library's pie chart view: keeps the settings the screens make and draws
// one slice per entry, proportional to its value, with the value text, the legend (x values) on the
// right, the description and the hole. Empty or missing data draws just the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class PieChart extends View {
	private PieData _data;
	private Legend _legend = new Legend();
	/**
	 * Highlights are kept here but never read by onDraw, so highlightValues only causes a redraw.
	 * The library marks the highlighted slice when it draws.
	 */
	private Highlight[] _highlights;
	private boolean _usePercentValues = false;
	private float _holeRadius = 50f;
	private String _description = "";
	private boolean _drawCenterText = true;
	private boolean _drawHole = true;
	private float _rotationAngle = 270f;
	/**
	 * This flag is stored but never used, because this stub handles no touches, so the pie can
	 * never be turned by a finger. The library lets the user rotate the pie when this is enabled.
	 */
	private boolean _rotationEnabled = true;
	private String _centerText = "";
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
		_usePercentValues = enabled;
	}

	public void setHoleRadius(float percent) {
		_holeRadius = percent;
	}

	public void setDescription(String desc) {
		_description = desc == null ? "" : desc;
	}

	public void setDrawCenterText(boolean enabled) {
		_drawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		_drawHole = enabled;
	}

	public void setRotationAngle(float angle) {
		_rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		_rotationEnabled = enabled;
	}

	public void setCenterText(String text) {
		_centerText = text == null ? "" : text;
	}

	public void setData(PieData data) {
		_data = data;
		invalidate();
	}

	public PieData getData() {
		return _data;
	}

	/** null clears every highlight. */
	public void highlightValues(Highlight[] highs) {
		_highlights = highs;
		invalidate();
	}

	/** No animation in the stand-in: the chart is simply redrawn. */
	public void animateXY(int durationX, int durationY) {
		invalidate();
	}

	public Legend getLegend() {
		return _legend;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float density = getResources().getDisplayMetrics().density;

		_paint.setStyle(Paint.Style.FILL);
		_paint.setTextSize(12f * density);
		_paint.setColor(Color.BLACK);
		canvas.drawText(_description, 4f * density, h - 4f * density, _paint);

		// When there is no data, this stub draws only the description. The library draws its
		// no-data text in that case instead.
		if (_data == null || _data.getDataSet() == null) return;
		PieDataSet set = _data.getDataSet();
		List<Entry> entries = set.getEntries();
		List<String> xVals = _data.getXVals();

		// the pie takes the left part, the legend the right part
		float legendWidth = w * 0.4f;
		float size = Math.min(w - legendWidth, h) - 8f * density;
		if (size <= 0) return;
		float cx = (w - legendWidth) / 2f;
		float cy = h / 2f;
		RectF oval = new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);

		float total = 0f;
		for (Entry e : entries) total += Math.abs(e.getVal());

		if (total > 0f) {
			float angle = _rotationAngle;
			for (int i = 0; i < entries.size(); i++) {
				float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
				_paint.setColor(set.getColor(i));
				canvas.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, _paint);

				// value text in the middle of the slice
				double mid = Math.toRadians(angle + sweep / 2f);
				float r = size / 2f * (_drawHole ? (1f + _holeRadius / 100f) / 2f : 0.6f);
				float value = entries.get(i).getVal();
				if (_usePercentValues) value = value / total * 100f;
				_paint.setColor(_data.getValueTextColor());
				_paint.setTextSize(_data.getValueTextSize() * density);
				_paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(_data.formatValue(value), cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), _paint);
				_paint.setTextAlign(Paint.Align.LEFT);
				angle += sweep;
			}
		}

		if (_drawHole) {
			_paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, size / 2f * _holeRadius / 100f, _paint);
			if (_drawCenterText) {
				_paint.setColor(Color.BLACK);
				_paint.setTextSize(12f * density);
				_paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(_centerText, cx, cy, _paint);
				_paint.setTextAlign(Paint.Align.LEFT);
			}
		}

		// legend: a colour box and the label of each x value
		float box = 10f * density;
		float lx = w - legendWidth + _legend.getXEntrySpace() * density;
		float ly = 8f * density + box;
		_paint.setTextSize(11f * density);
		for (int i = 0; i < xVals.size(); i++) {
			_paint.setColor(set.getColor(i));
			canvas.drawRect(lx, ly - box, lx + box, ly, _paint);
			_paint.setColor(Color.BLACK);
			canvas.drawText(xVals.get(i), lx + box + 4f * density, ly, _paint);
			ly += box + (_legend.getYEntrySpace() + 4f) * density;
		}
	}
}
