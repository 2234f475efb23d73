/*
 * Replacement span that draws its characters at a fixed size and color, centered vertically within
 * the line. When a Context is given, it also draws them in an icon font loaded from assets.
 * getSize and draw both build the same paint through getCustomTextPaint, so the measured width and
 * line metrics match what is drawn.
 */
package com.elmelin.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

@Deprecated
public class CustomVerticalCenterSpan extends ReplacementSpan {

    /**
     * Optional; when null, the source paint's typeface is kept.
     */
    private Context context;

    private int fontSize;

    private int fontColor;


    public CustomVerticalCenterSpan(int fontSize, int fontColor) {
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    public CustomVerticalCenterSpan(Context context, int fontSize, int fontColor) {
        this.context = context;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sequence = text.subSequence(start, end);
        Paint p = getCustomTextPaint(paint);
        Paint.FontMetricsInt metricsInt = p.getFontMetricsInt();
        // Copying the custom metrics into fm makes the line height follow the span's own size
        // instead of the surrounding text.
        if (fm != null) {
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
            fm.bottom = metricsInt.bottom;
            fm.top = metricsInt.top;
            fm.leading = metricsInt.leading;
        }
        return (int) p.measureText(sequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence sequence = text.subSequence(start, end);
        //获取合适的画笔
        Paint p = getCustomTextPaint(paint);
        Paint.FontMetricsInt fmi = p.getFontMetricsInt();
        // These three lines work out to baseline = (top+bottom)/2 - (ascent+descent)/2, which
        // centers the glyph box in the line. Example: top 0, bottom 40, y 30, ascent -20, descent
        // 6 give fontHeight 46, textHeight 20 and baseline 27, so the glyphs span 7 to 33.
        int fontHeight = fmi.descent + y + y + fmi.ascent;
        int textHeight = (bottom + top) >> 1;
        int baseLineY = y - ((fontHeight >> 1) - textHeight);
        canvas.drawText(sequence.toString(), x, baseLineY, p);

    }

    /**
     * Builds a new paint on every call by copying the source paint, then overrides its size, color
     * and, if a Context is set, its typeface.
     */
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint tp = new TextPaint(srcPaint);
        tp.setTextSize(fontSize);
        tp.setColor(fontColor);
        if (context != null) {
            tp.setTypeface(Typeface.createFromAsset(context.getAssets(), "icon/iconfont.ttf"));
        }
        return tp;
    }

}
