/*
 * Chart marker that shows the charge and discharge values at the highlighted x as a short text
 * block. The highlighted entry's data string supplies the line name, before the first "\n", and
 * the unit, after the first "\r". The charge and discharge lists are indexed by the entry's x
 * truncated to int, so they must cover every x that can be highlighted. Only the four-argument
 * constructor sets those lists. getOffset flips the marker left when it would pass the chart's
 * right edge.
 */
package com.elmelin.libes.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elmelin.libes.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

public class XYMarkerView extends MarkerView {
	private TextView contentView;
	private ArrayList<Entry> chargeEntries;
	private ArrayList<Entry> dischargeEntries;

	private Context context;
	private float pointX;
	private float pointY;
	
	public XYMarkerView(Context context, Chart chart) {
		super(context, R.layout.libes_custom_xy_marker_view);
		setChartView(chart);
		this.context = context;
		contentView = findViewById(R.id.tv_content);
	}

	public XYMarkerView(FragmentActivity context, LineChart chart,
			ArrayList<Entry> chargeEntries, ArrayList<Entry> dischargeEntries) {
		this(context, chart);
		this.chargeEntries = chargeEntries;
		this.dischargeEntries = dischargeEntries;
	}

	@Override
	public MPPointF getOffset() {
		float xOffset = 0;
		float yOffset = -getHeight();
		// Chart 800 wide, marker 200, pointX 700: 900 > 800, so the marker is moved 200 to the
		// left of the point.
		if (pointX + getWidth() > getChartView().getWidth()) {
			xOffset = -getWidth();
		}
		return new MPPointF(xOffset, yOffset);
	}

	@Override
	public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
		pointX = posX;
		pointY = posY;
		return super.getOffsetForDrawingAtPoint(posX, posY);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		int x = (int) e.getX();
		String line = (String) e.getData();
		// Data "Power\nx\rkW" gives name "Power" and unit "kW". Text must follow the first "\r",
		// or index 1 does not exist.
		String lineName = line.split("\n")[0];
		String unit = line.split("\r")[1];

		// Charge and discharge values are cast to int, so any fraction is dropped from the text.
		int charge = (int) (chargeEntries.get(x).getY());
		int discharge = (int) (dischargeEntries.get(x).getY());
		String content = lineName + "\n";
		content += ResourceUtils.getString(R.string.I18N_COMMON_CHARGING) + ": "
				+ charge + " " + unit + "\n";
		content += ResourceUtils.getString(R.string.I18N_COMMON_DISCHARGING)
				+ ": " + discharge + " " + unit;
		contentView.setText(content);
		contentView.setVisibility(View.VISIBLE);

		super.refreshContent(e, highlight);
	}
}
