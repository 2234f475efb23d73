/*
 * A ListView that acts as a nested-scrolling child, so a scrolling parent can take vertical
 * movement before the list scrolls itself. All NestedScrollingChild methods pass through to one
 * NestedScrollingChildHelper created in init. onTouchEvent tracks one pointer and starts a
 * vertical nested scroll when a gesture begins. It offers each move's delta to the parent through
 * dispatchNestedPreScroll, then still hands the raw event to ListView's own handling. A move that
 * reverses the previous direction is not offered to the parent. Gesture state sits in the anchor,
 * pointer, offset and direction fields, and is reset on ACTION_DOWN and on the first move after
 * ACTION_UP.
 */
package com.priberel.libhomeplus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * NestListView的内嵌滑动支持利用的是
 * 1，利用NestedScrollingChildHelper辅助内嵌滑动。
 * 2，在ACTION_MOVE中，逆向逻辑，先询问父控件是否消耗滑动距离，然后再滑动自己
 *
 * 若本次滑动方向与上一次相反（isSignOpposite(lastDy,dy)），这次移动不再分发给父控件
 */

public class NestedListView  extends ListView implements NestedScrollingChild{



    public NestedListView(Context context) {
        super(context);
        init();
    }

    private static final String TAG = "NestedListView";
    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private int mLastTouchX;
    private int mLastTouchY;
    private int mScrollPointerId;//此对象缓存了pointer id
    private NestedScrollingChildHelper mChildHelper;//内嵌滑动帮手。
    /**
     * Total window shift reported by the parent since ACTION_DOWN. It is added to the copied event
     * so that event's coordinates stay in the view's original frame.
     */
    private int[] mNestedOffsets = new int[2];
    private int[] mScrollConsumed = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with how far this view moved in the window while the
     * parent scrolled. It is subtracted from the stored touch point.
     */
    private int[] mScrollOffset = new int[2];
    private void init() {
        // The helper must exist before setNestedScrollingEnabled runs, because that override calls
        // straight into it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Starts a fresh gesture. It clears the stored direction and offsets, and anchors the last
     * touch to pointer index 0, rounded to the nearest pixel (12.6 + 0.5 gives 13). It then asks a
     * parent to accept a vertical nested scroll.
     */
    private void resetScroll(MotionEvent e) {
        lastDy=0;
        mNestedOffsets[0] = mNestedOffsets[1] = 0;
        mScrollPointerId = MotionEventCompat.getPointerId(e, 0);// mScrollPointerId 缓存ID
        mLastTouchX = (int) (e.getX() + 0.5f);
        mLastTouchY = (int) (e.getY() + 0.5f);
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int lastDy;
    /**
     * True only when both deltas are non-zero and have opposite signs: (5, -3) is true, while (0,
     * -3) and (4, 2) are false.
     */
    private boolean isSignOpposite(int lastDy,int newDy){
        return lastDy>0&&newDy<0||lastDy<0&&newDy>0;
    }
    /**
     * Re-armed on ACTION_UP, so the first move of the next gesture re-anchors through resetScroll
     * instead of producing a delta.
     */
    private boolean isFirst=true;
    @Override
    public   boolean onTouchEvent(MotionEvent e) {
        // vtev is a copy shifted by the accumulated nested offsets. ListView's own handling below
        // still receives the original e.
        MotionEvent vtev = MotionEvent.obtain(e);

        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsets[0] = mNestedOffsets[1] = 0;
        }
        vtev.offsetLocation(mNestedOffsets[0], mNestedOffsets[1]);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                resetScroll(e);
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                // A new finger becomes the tracked pointer, and its position becomes the anchor
                // the next move is measured from.
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mLastTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                mLastTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
            }
            break;

            case MotionEventCompat.ACTION_POINTER_UP: {
                if (MotionEventCompat.getPointerId(e, actionIndex) == mScrollPointerId) {
                    // When the tracked finger lifts, tracking passes to index 1 if the lifted
                    // finger was index 0, and to index 0 otherwise.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = MotionEventCompat.getPointerId(e, newIndex);
                    mLastTouchX = (int) (MotionEventCompat.getX(e, newIndex) + 0.5f);
                    mLastTouchY = (int) (MotionEventCompat.getY(e, newIndex) + 0.5f);
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // The tracked pointer is missing from this event, so the move is dropped and false
                // is returned without calling ListView.
                if (index < 0) {
                    Log.e(TAG, "Error processing scroll; pointer index for id " +
                            mScrollPointerId + " not found. Did any MotionEvents getSwitchChildren skipped?");
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Deltas are last minus current, so moving the finger up gives a positive dy: last
                // 300, now 280, dy = 20.
                int dx = mLastTouchX - x;
                int dy = mLastTouchY - y;

                // The first move of a gesture only re-anchors and returns, so the list does not
                // scroll on this event.
                if (isFirst){
                    Log.i("jdoe","FIRST");
                    isFirst=false;
                    resetScroll(e);
                    return true;
                }
                // A reversal skips the parent and leaves both the anchor and lastDy unchanged, so
                // the next move is measured from the older point. Example: lastDy 5 and this dy -3
                // cause a break, and ListView still gets the event below.
                if (isSignOpposite(lastDy,dy)) {
                    break;
                }
                 lastDy=dy;
                Log.i("jdoe","move lastY"+mLastTouchY+",y="+y+",dy="+dy);
                // When the parent moved this view, the shift is added to the copied event and to
                // the running totals.
                if (dispatchNestedPreScroll(dx, dy, mScrollConsumed, mScrollOffset)) {//这个就是逆向，先询问父控件是否需要滑动
                    vtev.offsetLocation(mScrollOffset[0], mScrollOffset[1]);
                    mNestedOffsets[0] += mScrollOffset[0];
                    mNestedOffsets[1] += mScrollOffset[1];
                }

                // Subtracting the window shift keeps the anchor in the view's new frame: with y
                // 280 and the view moved up 10 (offset -10), the anchor becomes 290.
                mLastTouchX = x - mScrollOffset[0];
                mLastTouchY = y - mScrollOffset[1];
            }
            break;

            case MotionEvent.ACTION_UP: {
                // Ends the nested scroll with the parent and arms isFirst for the next gesture.
                stopNestedScroll();
                isFirst=true;
            }
            break;
        }
        // Every action that reaches this point also goes through ListView's own scrolling and
        // clicking, and the event is reported as consumed.
        super.onTouchEvent(e);
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

}
