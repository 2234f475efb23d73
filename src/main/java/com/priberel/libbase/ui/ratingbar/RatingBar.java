package com.priberel.libbase.ui.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars: the first {@code star} of them show filled (a half star when half stars are
 * on), the rest empty. When clickable, a tap on a star rates up to it and the listener hears it.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private int starCount = 5;
    private float star;
    private boolean halfStar;
    private boolean mClickable;
    private Drawable starEmptyDrawable;
    private Drawable starHalfDrawable;
    private Drawable starFillDrawable;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        this.starEmptyDrawable = drawable;
        showStars();
    }

    public void setStarHalfDrawable(Drawable drawable) {
        this.starHalfDrawable = drawable;
        showStars();
    }

    public void setStarFillDrawable(Drawable drawable) {
        this.starFillDrawable = drawable;
        showStars();
    }

    public void halfStar(boolean halfStar) {
        this.halfStar = halfStar;
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            final int index = i;
            ImageView starView = new ImageView(getContext());
            starView.setOnClickListener(v -> {
                if (mClickable) {
                    setStar(index + 1);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showStars();
    }

    /** Whole stars fill; a fraction shows a half star only when half stars are on. */
    public void setStar(float starValue) {
        int full = (int) starValue;
        float rest = starValue - full;
        this.star = halfStar && rest > 0 ? full + 0.5f : full;
        showStars();
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private void showStars() {
        int full = (int) star;
        for (int i = 0; i < getChildCount() && i < starCount; i++) {
            ImageView starView = (ImageView) getChildAt(i);
            if (i < full) {
                starView.setImageDrawable(copy(starFillDrawable));
            } else if (i == full && star > full) {
                starView.setImageDrawable(copy(starHalfDrawable));
            } else {
                starView.setImageDrawable(copy(starEmptyDrawable));
            }
        }
    }

    /** Each star gets its own drawable: one drawable cannot be drawn by several views. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable();
    }
}
