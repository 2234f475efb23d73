/*
 * Draws the text it covers with its own size and color, centered vertically in the line, and uses
 * the iconfont.ttf asset typeface when built with a Context. getSize and draw both build their
 * paint from getCustomTextPaint, so the measured width matches the drawn glyphs. getSize also
 * copies that paint's metrics into fm, so the line is laid out for this span's font.
 */
package com.priberel.isolarui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class CustomVerticalCenterSpan extends ReplacementSpan {
       private int fontSize;
       private int fontColor;
       private Context context;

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
              CharSequence charSequence = text.subSequence(start, end);
              Paint p = this.getCustomTextPaint(paint);
              Paint.FontMetricsInt temp = p.getFontMetricsInt();
              // fm is null when the caller wants only the width.
              if (fm != null) {
                     fm.ascent = temp.ascent;
                     fm.descent = temp.descent;
                     fm.bottom = temp.bottom;
                     fm.top = temp.top;
                     fm.leading = temp.leading;
              }
              return (int) p.measureText(charSequence.toString());
       }

       @Override
       public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
              CharSequence charSequence = text.subSequence(start, end);
              Paint p = this.getCustomTextPaint(paint);
              Paint.FontMetricsInt fm = p.getFontMetricsInt();
              // 这样可以让文字在垂直居中的位置
              int iconHeight = (fm.descent + y + y + fm.ascent) >> 1;
              int screenHeight = (top + bottom) >> 1;
              canvas.drawText(charSequence.toString(), x, y - (iconHeight - screenHeight), p);
       }

       private TextPaint getCustomTextPaint(Paint srcPaint) {
              TextPaint paint = new TextPaint(srcPaint);
              paint.setTextSize(fontSize);
              paint.setColor(fontColor);
              if (context != null) {
                     // The typeface is created from assets again on every getSize and draw call.
                     paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "icon/iconfont.ttf"));
              }
              return paint;
       }

       /**
        * Only stores the color; it shows once the span is drawn again.
        */
       public void updateTextColor(int fontColor) {
              this.fontColor = fontColor;
       }
}
