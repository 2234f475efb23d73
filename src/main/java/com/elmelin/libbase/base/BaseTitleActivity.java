/*
 * Builds every screen's view in code: a vertical root holding a padded title bar, with the
 * subclass's inflated layout below it taking all remaining height. The bar's back text calls
 * onBackPressed. The title text follows the activity title through onTitleChanged. The right-hand
 * view starts hidden and carries a fixed id, so subclass code can find it and show it. Subclasses
 * supply only getRootView, and because setContentView runs inside onCreate, their views can be
 * found as soon as super.onCreate returns.
 */
package com.elmelin.libbase.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.isolarui.widget.FontIconView;

/**
 * A Bluetooth module screen under a title bar: back, title, and a right-hand action
 * ({@link #mRigthText}, hidden until a screen uses it); the screen's own layout
 * ({@link #getRootView()}) fills the rest.
 */
public abstract class BaseTitleActivity extends BaseActivity {
    protected FontIconView mRigthText;
    protected TextView mIconBack;
    private TextView mTitleView;

    /** The layout of the screen under the title bar. */
    protected abstract int getRootView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for the screen's density, for example 36 px at a density of
        // 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        bar.setPadding(pad, pad, pad, pad);
        TextView back = mIconBack = new TextView(this);
        back.setText("<");
        back.setTextSize(20);
        back.setOnClickListener(v -> onBackPressed());
        mTitleView = new TextView(this);
        mTitleView.setTextSize(18);
        mTitleView.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 gives the title all the bar width left over after the back
        // and right views, so its centred text sits between them.
        mTitleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mRigthText = new FontIconView(this);
        mRigthText.setId(com.priberel.manager.R.id.libblebase_title_right);
        // GONE takes no space, so the title keeps the full width until a subclass makes this view
        // visible.
        mRigthText.setVisibility(android.view.View.GONE);
        bar.addView(back);
        bar.addView(mTitleView);
        bar.addView(mRigthText);
        root.addView(bar);
        // The layout is inflated against root without being attached, so its own layout attributes
        // resolve for a LinearLayout parent. The params passed here, height 0 with weight 1, then
        // stretch it over whatever height the bar leaves.
        root.addView(LayoutInflater.from(this).inflate(getRootView(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mTitleView is null until onCreate has built the bar, so an earlier title change only
        // reaches the superclass.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
