/*
 * Chart marker that shows the text attached to a highlighted entry and places itself above the
 * touched point, shifting left when it would run past the chart's right edge. The override of
 * getOffsetForDrawingAtPoint records the point before calling the base version, which reads
 * getOffset, so the shift is decided from the current point.
 */
package com.elmelin.libpv.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.elmelin.libpv.R;

/**
 * X-Y坐标系MarkView。实现文字内容x，y的位置自适应显示。
 */

public class XYMarkerView extends com.github.mikephil.charting.components.MarkerView {
    private TextView contentView;
    private Context context;
    private float pointX;
    private float pointY;

    public XYMarkerView(Context context, com.github.mikephil.charting.charts.Chart chart) {
        super(context, R.layout.libpv_custom_xy_marker_view);
        this.setChartView(chart);
        this.context = context;
        this.contentView = findViewById(R.id.tv_content);
    }

    @Override
    public MPPointF getOffset() {
        MPPointF offset;
        float downY=-getHeight();  //根据实际需求回传偏移量。通常为负值
        float leftX;
        // Example: chart width 500, marker width 120 and a point at x 420 give 540 > 500, so the
        // marker moves left by 120 and its right edge sits on the point.
        if(pointX+getWidth()>getChartView().getWidth()){    //如果x位置将会超出图表
            leftX = -getWidth();   //向左移动1个Marker身宽
        }else{
            leftX=0; //否则保持X轴方向位置不变
        }

        offset = new MPPointF(leftX,downY);
        return offset;

    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        this.pointX=posX;
        this.pointY=posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    @Override
    public void refreshContent(com.github.mikephil.charting.data.Entry e, Highlight highlight) {
        // The entry's data must be a String or null; null hides the text view, and any other type
        // fails the cast.
        String markText = (String)e.getData();
        if(markText == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(markText);//设置文字内容
            contentView.setVisibility(View.VISIBLE);
        }
        super.refreshContent(e, highlight);
    }
}
