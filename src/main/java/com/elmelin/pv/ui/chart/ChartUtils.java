/*
 * Builds styled text for a TextView and placeholder data for charts. formatText joins three
 * strings with single spaces and sizes each part with dimension resources. The two list builders
 * fill a chart with flat zero-valued entries labelled "--" until real values are known.
 */
package com.elmelin.pv.ui.chart;

import static android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.elmelin.storage.R;
import com.elmelin.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {

    /**
     * 格式化字符的大小和颜色
     */
    public static void formatText(TextView v, String t1, String t2, String t3) {
        // The middle span covers t2 plus both spaces. For t1 "ab", t2 "cde" and t3 "f", the text
        // "ab cde f" gives zero 2, one 7 and two 8, so "ab" and "f" are px38 while " cde " is
        // black at px52.
        String text = t1 + " " + t2 + " " + t3;
        int zero = t1.length();          //0-t1.length()包含第一个字符
        int one = t1.length() + t2.length() + 2;   //+2是两个空格
        int two = one + t3.length(); //one表示第二个字符包含进去
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(BaseUtil.getApp().getResources().getDimensionPixelSize(R.dimen.px38)), 0, zero, SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), zero, one, SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(BaseUtil.getApp().getResources().getDimensionPixelSize(R.dimen.px52)), zero, one, SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(BaseUtil.getApp().getResources().getDimensionPixelSize(R.dimen.px38)), one, two, SPAN_EXCLUSIVE_INCLUSIVE);
        v.setText(ss);
    }

    /**
     * 得到默认的折线图数据
     */
    public List<Entry> getLineChartDefaultDatas(int num) {
        // Makes one entry for each x from 0 to num-1, all at y 0. A num of 0 yields an empty list,
        // and a negative num makes the ArrayList constructor throw.
        List<Entry> datas = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            Entry e = new Entry(i, 0, "--");
            datas.add(e);
        }
        return datas;
    }

    /**
     * 得到默认的柱状图数据
     */
    public List<BarEntry> getBarChartDefaultDatas(int num) {
        List<BarEntry> datas = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            BarEntry e = new BarEntry(i, 0, "--");
            datas.add(e);
        }
        return datas;
    }
}
