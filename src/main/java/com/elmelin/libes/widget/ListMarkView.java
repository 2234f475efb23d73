/*
 * Chart marker that shows a list of strings for the highlighted x index and keeps itself on
 * screen. refreshContent asks the listener for the strings, refills the adapter's backing list in
 * place and redraws. getOffsetForDrawingAtPoint stores the draw point before the superclass reads
 * getOffset, which uses that point to pick a horizontal shift and place the marker above the
 * point. onMeasure sizes the marker to the list's widest row instead of the width the chart passes
 * in.
 */
package com.elmelin.libes.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elmelin.libes.R;

import java.util.ArrayList;

	public class ListMarkView extends MarkerView {
	
		private OnMarkerViewShowListener listener;
		private float pointX;
		private float pointY;
	
		public interface OnMarkerViewShowListener {
			ArrayList<String> onMarkerViewShow(int index);
		}
	
		private ArrayList<String> items;
		private MarkerListView listView;
	
		private ArrayAdapter adapter;
	
		public ListMarkView(Context context) {
			super(context, R.layout.view_list_mark_view);
			listView = (MarkerListView) findViewById(R.id.lv_marker);
			// This is the adapter's own backing list. refreshContent clears and refills it in
			// place, so the adapter shows the change after notifyDataSetChanged.
			items = new ArrayList<>(10);
			adapter = new ArrayAdapter<>(context, R.layout.item_markview,
					R.id.marker_text, items);
			listView.setAdapter(adapter);
		}
	
		@Override
		public MPPointF getOffset() {
			return new MPPointF(getXOffset(pointX), getYOffset(pointY));
		}
	
		@Override
		public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
			// The stored point is used by getOffset, which the superclass call below reads.
			pointX = posX;
			pointY = posY;
			return super.getOffsetForDrawingAtPoint(posX, posY);
		}
	
		public int getWidthPixels() {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			return dm.widthPixels;
		}
	
		/**
		 * Screen 1080, marker 300: xpos 100 gives 980 > 300, so 0 and the marker is drawn right of
		 * the point. xpos 900 gives -300, so it ends at the point. With a 600-wide marker at xpos
		 * 500, the result is 580 - 600 = -20. Screen width / 2 uses integer division.
		 */
		public int getXOffset(float xpos) {
			int screenWithPixels = getWidthPixels();
			if (xpos < screenWithPixels / 2) {
				float xOffset = screenWithPixels - xpos;
				if (xOffset > getWidth()) {
					return 0;
				} else {
					return (int)(xOffset - getWidth());
				}
			} else {
				if (xpos < getWidth()) {
					// On the right half, a point nearer the left edge than the marker width is
					// shifted by -xpos, so the marker starts at x 0.
					return (int)-xpos;
				} else {
					return -getWidth();
				}
			}
		}
	
		public int getYOffset(float ypos) {
			// The marker's bottom edge always sits at the point.
			return -getHeight();
		}
	
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (listView != null) {
				int width =
						MeasureSpec.makeMeasureSpec(listView.getMaxWidth(), MeasureSpec.AT_MOST);
				// Shifting MAX_VALUE right by 2 keeps the bound inside MeasureSpec's size bits,
				// giving a height limit no list will reach.
				int height = Integer.MAX_VALUE >> 2;
				int heightMeasureSpec1 =
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
				super.onMeasure(width, heightMeasureSpec1);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	
		@Override
		public void refreshContent(Entry e, Highlight highlight) {
			ArrayList<String> itemTextList = new ArrayList<>();
			if (listener != null) {
				// The highlight's x is truncated to an int index.
				int index = (int) highlight.getX();
				itemTextList = listener.onMarkerViewShow(index);
			}
			items.clear();
			// A null list from the listener leaves the marker with no rows.
			if (itemTextList != null) {
				items.addAll(itemTextList);
			}
			adapter.notifyDataSetChanged();
			super.refreshContent(e, highlight);
		}
	
		public void setOnMarkerViewShowListener(OnMarkerViewShowListener listener) {
			this.listener = listener;
		}
	}
