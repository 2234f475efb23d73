package com.obsato.plug.ui.button.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap flips it and tells the
 * OnToggleChanged listener.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /** Told of a tap's new state, with the button that was tapped. */
    public interface OnToggleChangedListener {
        void onToggleChanged(View view, boolean isToggleOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;
    private OnToggleChangedListener onToggleChangedListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
        if (onToggleChangedListener != null) {
            onToggleChangedListener.onToggleChanged(this, toggleOn);
        }
    }

    /**
     * Sets the state without telling the listener; animate is accepted for the callers' sake.
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    /** Switches on (animated), without telling the listener. */
    public void setToggleOn() {
        setToggleOn(true);
    }

    /** Switches off (animated), without telling the listener. */
    public void setToggleOff() {
        setToggleOff(true);
    }

    /** Switches on and tells the listeners. */
    public void toggleOn() {
        if (!toggleOn) {
            toggle();
        }
    }

    /** Switches off and tells the listeners. */
    public void toggleOff() {
        if (toggleOn) {
            toggle();
        }
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setOnToggleChangedListener(OnToggleChangedListener listener) {
        onToggleChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? 0xFF4CD864 : 0xFFE0E0E0);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float r = h / 2 - 2;
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
