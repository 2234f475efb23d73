// Stand-in for the PhotoDraweeView library (me.relex.photodraweeview), written from the app's calls.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that zooms: pinch to scale (1x to 3x), drag to move when zoomed, double tap to
 * switch between 1x and 2x. {@link #update(int, int)} gives the loaded image's size and resets zoom.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private int mImageWidth;
    private int mImageHeight;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            // Double tap here only toggles between 1x and 2x, unlike PhotoDraweeView, which steps
            // through its minimum, medium and maximum scales.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    mMatrix.reset();
                    mScale = 1f;
                    invalidate();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float fx, float fy) {
        float target = Math.max(1f, Math.min(3f, mScale * factor));
        float applied = target / mScale;
        mScale = target;
        mMatrix.postScale(applied, applied, fx, fy);
        if (mScale == 1f) {
            mMatrix.reset();
        }
        invalidate();
    }

    /** The size of the loaded image; zoom starts again from 1x. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        mMatrix.reset();
        mScale = 1f;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
