/*
 * A bubble tooltip built on a PopupWindow: a Builder collects text, colours, corner radius, arrow
 * size, lifecycle, dismiss listener and a tag, and the private constructor builds a vertical
 * LinearLayout holding a rounded text view and an arrow image. show records the anchor, registers
 * a one-shot layout listener, and then either shows at once or, when a lifecycle is given that is
 * not yet resumed, waits for ON_RESUME. After the first layout the location listener picks top or
 * bottom placement, orders arrow and text, and moves the window. A second one-shot listener then
 * lines the arrow up with the anchor's centre and runs a scale-and-fade entry animation. Detaching
 * the anchor dismisses the popup.
 */
package com.priberel.libhomeplus.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.R;

public final class PopMenu {

    private final PopupWindow mPopupWindow;
    private final int mScreenHeightPixels;
    private final int mScreenWidthPixels;

    private View mAnchorView;

    private LinearLayout mContentView;

    private ImageView mArrowView;

    private TextView mTextView;

    /**
     * Placement in effect: either Gravity.TOP or Gravity.BOTTOM when chosen automatically.
     * mSetGravity holds the caller's choice, where 0 means the location listener decides from the
     * anchor's screen position.
     */
    private int mGravity;
    private int mSetGravity; // mGravity 不为零时不自动赋值
    private Context mContext;
    private int mBackgroundColor;// 整个气泡的背景颜色

    private Lifecycle lifecycle;
    private float mBackgroundAlpha;// 整个气泡的透明度
    /**
     * Set once the resume observer has shown the popup, so later ON_RESUME events do not show it
     * again; show resets it to false.
     */
    private boolean isAlreadyShow = false;

    private Boolean mIsDelay;

    /**
     * Registered only when show runs before the lifecycle reaches RESUMED; it shows the popup on
     * the next resume and unregisters itself on destroy.
     */
    LifecycleObserver observer = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void destory() {
            lifecycle.removeObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void resume() {
            if (!isAlreadyShow) {
                showpop(mAnchorView, mIsDelay);
                isAlreadyShow = true;
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void pause() {
            mAnchorView.removeCallbacks(null);
        }
    };


    /**
     * Window coordinates for the bubble, horizontally centred on the anchor. For TOP it sits above
     * the anchor (content height plus 10px); for BOTTOM it overlaps the anchor's bottom by 10px;
     * any other gravity leaves the point at 0,0. The x is then kept at least 2dp inside both
     * screen edges. For example, anchor centre 100 with content width 300 gives x = -50, clamped
     * up to 2dp. On a 1080px screen, x = 900 gives 1080 - 900 - 300 = -120, so x becomes 1080 -
     * 300 - 2dp.
     */
    private PointF calculateLocation() {
        PointF location = new PointF();
        RectF rectAnchorInWindow = calculateRectInWindow(mAnchorView);
        PointF anchorCenterInWindow = new PointF(rectAnchorInWindow.centerX(), rectAnchorInWindow.centerY());

        switch (mGravity) {

            case Gravity.TOP: {
                float x = anchorCenterInWindow.x - ((float) mContentView.getWidth() / 2);
                location.x = x;
                location.y = rectAnchorInWindow.top - mContentView.getHeight() - 10;
            }
            break;

            case Gravity.BOTTOM: {
                float x = anchorCenterInWindow.x - ((float) mContentView.getWidth() / 2);
                location.x = x;
                location.y = rectAnchorInWindow.bottom - 10;
            }
            break;
        }

        float ptrain = dp2px(2);
        if (mScreenWidthPixels - location.x - mContentView.getWidth() < ptrain) {
            location.x = mScreenWidthPixels - mContentView.getWidth() - ptrain;

        } else if (location.x < ptrain) {
            location.x = ptrain;
        }

        return location;
    }

    /**
     * Both rect helpers pair the view's position with its measured size, so they only make sense
     * after measuring; this one uses window coordinates, the next one screen coordinates.
     */
    private RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        return new RectF(location[0], location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    private RectF calculateRectOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }


    /**
     * Converts dp to pixels with the system display density, e.g. 2dp at density 3 is 6px.
     */
    private static float dp2px(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 构建提示内容
     */
    private View getContentView(Builder builder) {

        // One rounded drawable in the builder's colour backs the text view; the same colour is
        // later passed to ArrowDrawable together with the gravity.
        GradientDrawable mBackgrounfGradientDrawable = new GradientDrawable();
        mBackgroundColor = builder.mBackgroundColor;
        mBackgroundAlpha = builder.mBackgroundAlpha;

        mBackgrounfGradientDrawable.setColor(mBackgroundColor);
        mBackgrounfGradientDrawable.setCornerRadius(builder.mCornerRadius);
        // 气泡的文字信息
        mTextView = new TextView(builder.mContext);
        mTextView.setTextColor(builder.mTextColor);// 文字颜色
        mTextView.setText(builder.mParentViewText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTextView.setBackground(mBackgrounfGradientDrawable);
        } else {
            mTextView.setBackgroundDrawable(mBackgrounfGradientDrawable);
        }

        // Alpha is set on the text and arrow views, not on the container, so startAnim's fade of
        // the container's own alpha up to 1 does not override it.
        mTextView.setAlpha(mBackgroundAlpha);

        //设置textview布局属性
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0);


        layoutparams.gravity = Gravity.CENTER;
        mTextView.setPadding(20, 20, 20, 20);
        mTextView.setLayoutParams(layoutparams);

        // 气泡的背景图片
        mArrowView = new ImageView(builder.mContext);
        mArrowView.setAlpha(mBackgroundAlpha);

        //设置imageview布局属性
        LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams((int) builder.mArrowWidth, (int) builder.mArrowHeight,0);
        iparams.gravity = Gravity.CENTER;
        mArrowView.setLayoutParams(iparams);

        // 布局容器 LinearLayout
        mContentView = new LinearLayout(builder.mContext);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(lparams);

        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(mTextView);
        // Text above arrow is only the initial order; the location listener removes and re-adds
        // both once the final gravity is known.
        mContentView.addView(mArrowView);

        return mContentView;

    }

    /**
     * 兼容api在不同版本的移除监听
     */
    private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * 当布局发生改变时触发 获取文本布局高度 重置箭头位置  更新提示框高度
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLocationLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Removed first so this runs once per show; the update below changes layout again and
            // would otherwise re-trigger it.
            removeOnGlobalLayoutListener(mContentView, this);

            // 获取点击控件的坐标范围
            RectF rectAnchor = calculateRectOnScreen(mAnchorView);
            //默认位置依据点击控件高度算，点击控件高度屏幕一半则显示在下方
            //居中显示
            if (mSetGravity == 0) {
                // Compares against half the screen height, taken by a one-bit right shift. On a
                // 2000px screen an anchor centred at y = 600 gets BOTTOM, and one centred at y =
                // 1400 gets TOP.
                if (rectAnchor.centerY() <= mScreenHeightPixels >> 1) {
                    mGravity = Gravity.BOTTOM;
                } else {
                    mGravity = Gravity.TOP;
                }
            }

            mContentView.removeAllViews();
            // For TOP the arrow goes below the text, on the side facing the anchor; otherwise it
            // goes above the text.
            if (mGravity == Gravity.TOP) {
                mContentView.addView(mTextView);
                mContentView.addView(mArrowView);
            } else {
                mContentView.addView(mArrowView);
                mContentView.addView(mTextView);
            }

            PointF anchorCenterInWindow = calculateLocation();
            mArrowView.setImageDrawable(new ArrowDrawable(mBackgroundColor, mGravity));

            // The arrow is aligned in a second pass because its offset needs the content's final
            // on-screen bounds after this update.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mArrowLayoutListener);
            // Clipping, disabled at construction, is turned on before update so the moved window
            // is kept within the screen.
            mPopupWindow.setClippingEnabled(true);

            // The window's x is the computed location shifted left by the px30 dimension; y is
            // used as calculated.
            mPopupWindow.update((int) anchorCenterInWindow.x - (int) mContext.getResources().getDimension(R.dimen.px30),
                    (int) anchorCenterInWindow.y,
                    mPopupWindow.getWidth(),
                    mPopupWindow.getHeight());
        }
    };

    /**
     * From API 24 the popup is first shown at x 0 and the anchor's screen y, optionally 200ms
     * later through the anchor's message queue, and the location listener then moves it. Earlier
     * versions use showAsDropDown below the anchor.
     */
    private void showpop(View anchor, boolean delay) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);

            if (delay) {
                anchor.postDelayed(() -> {
                    mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, a[1]);
                }, 200);
            } else {
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, a[1]);
            }
        } else {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mArrowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            // Removed at once so the arrow is positioned and the animation started only once per
            // show.
            removeOnGlobalLayoutListener(mContentView, this);

            RectF rectAnchor = calculateRectOnScreen(mAnchorView);
            RectF rectContent = calculateRectOnScreen(mContentView);

            float targetX;
            float targetY;
            // Side gravities, set through setmGravity, centre the arrow vertically on the anchor;
            // TOP and BOTTOM centre it horizontally in the else branch.
            if (mGravity != Gravity.BOTTOM && mGravity != Gravity.TOP) {

                float minArrowPos = ((mContentView.getPaddingTop() + dp2px(ARROW_REDUNDANT_BG))); // 2dp

                targetY = (rectContent.height() / 2) - (mArrowView.getHeight() / 2.0f) - ((rectContent.centerY() - rectAnchor.centerY()));

                if (targetY > minArrowPos) {
                    if ((targetY + mArrowView.getHeight() + minArrowPos) > rectContent.height()) {
                        targetY = rectContent.height() - mArrowView.getHeight() - minArrowPos;
                    }
                } else {
                    targetY = minArrowPos;
                }
                targetX = (float) mArrowView.getLeft() + (mGravity != Gravity.START ? 1 : -1 * 1);

            } else {
                float minArrowPos = (float) (mContentView.getPaddingLeft() + dp2px(ARROW_REDUNDANT_BG)); // 2dp

                // Offset from the content's left edge that puts the arrow's centre under the
                // anchor's centre, clamped to minArrowPos at each end. Example: content 300px wide
                // centred at 200, arrow 36px, anchor centred at 100 gives 150 - 18 - 100 = 32.
                // That lies between 6 (2dp at density 3, no padding) and 300 - 36 - 6 = 258, so it
                // is kept.
                targetX = (rectContent.width() / 2) - (mArrowView.getWidth() / 2.0f) - ((rectContent.centerX() - rectAnchor.centerX()));
                if (targetX > minArrowPos) {
                    if ((targetX + mArrowView.getWidth() + minArrowPos) > rectContent.width()) {
                        targetX = rectContent.width() - mArrowView.getWidth() - minArrowPos;
                    }
                } else {
                    targetX = minArrowPos;
                }

                // The arrow is nudged 1px down for BOTTOM and 1px up for TOP, in both cases toward
                // the text body.
                targetY = (float) mArrowView.getTop() + (mGravity == Gravity.BOTTOM ? 1 : -1 * 1);
            }

            mArrowView.setX(targetX);
            mArrowView.setY(targetY);

            startAnim(targetX, targetY);

        }
    };

    /**
     * 添加动画
     */
    private void startAnim(float targetX, float targetY) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mContentView, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mContentView, "scaleY", 0.2f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mContentView, "alpha", 0.5f, 1f);

        // The pivot is placed at the arrow: its bottom edge for TOP, its top edge otherwise. The
        // bubble then grows from 20% scale and half opacity out of the arrow over 600ms.
        mContentView.setPivotX(targetX + mArrowView.getWidth() / 2);
        if (mGravity == Gravity.TOP) {
            mContentView.setPivotY(targetY + mArrowView.getHeight());
        } else {
            mContentView.setPivotY(targetY);
        }

        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.start();
    }

    /**
     * 当父控件消失时触发
     */
    private final View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dismiss();
        }
    };

    /**
     * 消失
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * 显示独立提示框
     *
     * @param anchor 父布局
     */
    public void show(View anchor, boolean isDelay) {
        // show only takes effect when the popup is not already showing, but isAlreadyShow is reset
        // on every call.
        isAlreadyShow = false;
        if (!isShowing()) {
            mAnchorView = anchor;
            mIsDelay = isDelay;
            // The location listener is added before showing so it fires on the popup content's
            // first layout.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLocationLayoutListener);
            anchor.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
            if (lifecycle != null) {
                // If the lifecycle is not yet RESUMED, showing waits for the observer's ON_RESUME.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    showpop(anchor, isDelay);
                } else {
                    lifecycle.addObserver(observer);
                }
            } else {
                showpop(anchor, isDelay);
            }
        }
    }

    /**
     * A nonzero value fixes the placement and turns off the automatic top/bottom choice, while 0
     * restores it. Call it before show, since the location listener reads it on first layout.
     */
    public void setmGravity(int mGravity) {
        this.mSetGravity = mGravity;
        this.mGravity = mGravity;
    }

    private PopMenu(Builder builder) {
        mContext = builder.mContext;

        DisplayMetrics outMetrics = builder.mContext.getResources().getDisplayMetrics();
        mScreenHeightPixels = outMetrics.heightPixels;
        mScreenWidthPixels = outMetrics.widthPixels;

        mPopupWindow = new PopupWindow(builder.mContext);
        // A transparent background combined with outside-touchable lets touches outside the bubble
        // dismiss it, while leaving it unfocusable keeps input with the underlying screen.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setClippingEnabled(false);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        lifecycle = builder.lifecycle;

        mPopupWindow.setContentView(getContentView(builder));

        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);

        // Every dismissal, whether through dismiss, an outside touch or anchor detach, passes
        // saveTag to URLConstant.setGuide before calling the optional caller listener.
        mPopupWindow.setOnDismissListener(() -> {
            URLConstant.setGuide(builder.saveTag);
            if (builder.mOnDismissListener != null) {
                builder.mOnDismissListener.onDismiss();
            }
        });
    }

    public static final class Builder {

        private final Context mContext;
        private String mParentViewText;

        //箭头宽高
        private float mArrowWidth;
        private float mArrowHeight;

        //背景颜色
        private int mBackgroundColor = Color.parseColor("#444444");
        private float mBackgroundAlpha = 1.0f;

        //文字颜色
        public int mTextColor = 0xffffffff;

        private float mCornerRadius = 10.0f;

        private PopupWindow.OnDismissListener mOnDismissListener;
        private Lifecycle lifecycle;
        private String saveTag;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * Arrow sizes left at 0 fall back to 5dp high and 12dp wide. All other fields keep their
         * defaults: colour #444444, full opacity, white text and 10px corners.
         */
        public PopMenu build() {
            if (Float.compare(mArrowHeight, 0.0f) == 0) {
                mArrowHeight = dp2px(5.0f);
            }
            if (Float.compare(mArrowWidth, 0.0f) == 0) {
                mArrowWidth = dp2px(12.0f);
            }
            return new PopMenu(this);
        }

        public Builder setArrowHeight(float arrowHeight) {
            mArrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowHeight(@DimenRes int arrowHeightRes) {
            return setArrowHeight(mContext.getResources().getDimension(arrowHeightRes));
        }

        public Builder setArrowWidth(float arrowWidth) {
            mArrowWidth = arrowWidth;
            return this;
        }

        public Builder setArrowWidth(@DimenRes int arrowWidthRes) {
            return setArrowWidth(mContext.getResources().getDimension(arrowWidthRes));
        }

        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }


        public Builder setCornerRadius(float radius) {
            mCornerRadius = radius;
            return this;
        }

        public Builder setCornerRadius(@DimenRes int radiusRes) {
            return setCornerRadius(mContext.getResources().getDimension(radiusRes));
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        /**
         * The tag is never displayed; it is only passed to URLConstant.setGuide when the popup is
         * dismissed.
         */
        public Builder setTag(String tag) {
            this.saveTag = tag;
            return this;
        }

        public Builder setText(String text) {
            this.mParentViewText = text;
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            mTextColor = textColor;
            return this;
        }
    }

    /**
     * Extra dp kept between the content's padding edge and the arrow when its offset is clamped.
     */
    private static final int ARROW_REDUNDANT_BG = 2;
}
