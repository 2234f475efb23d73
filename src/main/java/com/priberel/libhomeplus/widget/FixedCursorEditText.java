/*
 * Draws the hint itself, right-aligned against the right padding and vertically centred, instead
 * of letting EditText draw it, and moves the cursor to the end whenever text is set. The hint is
 * taken from EditText at construction and cleared there, then painted in onDraw only while the
 * field is empty.
 */
package com.priberel.libhomeplus.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.priberel.libhomeplus.R;

/**
 * <pre>
 * desc   : EditText HintText 总是居右
 * </pre>
 */
@SuppressLint("AppCompatCustomView")
public class FixedCursorEditText extends EditText {

    private CharSequence mHint;
    private Paint mHintPaint;
    private int mCurHintTextColor;

    public FixedCursorEditText(Context context) {
        this(context, null);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the hint and text size only once; a hint set later through setHint is drawn by
     * EditText itself, and a later text size change never reaches mHintPaint.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mHint = getHint();
        setHint("");
        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mHintPaint.setTextSize(getTextSize());
        mHintPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(mHint) && TextUtils.isEmpty(getText())) {
            // getScrollX is added to the x position because the canvas arrives shifted by the
            // scroll, which keeps the hint fixed to the right edge while the text scrolls.
            canvas.save();
            ColorStateList hintColor = getHintTextColors();
            if (hintColor != null) {
                int hintCurrentColor = hintColor.getColorForState(getDrawableState(), 0);
                // Resets the paint colour only when the colour for the current drawable state
                // changes.
                if (hintCurrentColor != mCurHintTextColor) {
                    mCurHintTextColor = hintCurrentColor;
                    mHintPaint.setColor(hintCurrentColor);
                }
            }
            Paint.FontMetricsInt fmi = mHintPaint.getFontMetricsInt();
            // Example: height 100, font top -30, bottom 8; the text box is 38 high, so paddingTop
            // is (100 - 38) / 2 = 31 and the baseline is 31 + 30 = 61.
            int paddingTop = (getHeight() - fmi.bottom + fmi.top) / 2; // 文字垂直居中
            int hintBaseline = paddingTop - fmi.top; // 计算绘制文字起点

            // hint文字紧贴右边的padding边界
            canvas.drawText(mHint, 0, mHint.length(), getWidth() - getPaddingRight() + getScrollX(), hintBaseline, mHintPaint);

            canvas.restore();
        }
    }

    /**
     * 设置文字，光标移到文字末尾
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setSelection(getText().length());
    }
}
