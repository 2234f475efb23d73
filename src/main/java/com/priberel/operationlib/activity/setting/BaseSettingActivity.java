/*
 * Gives setting screens a shared frame. After creation it installs a common layout and nests the
 * subclass's body layout inside it. It then wires a header: the title comes from setTitle(), the
 * back area calls showLeaveTip() and the order button calls onSaveClicked().
 */
package com.priberel.operationlib.activity.setting;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;

public abstract class BaseSettingActivity extends BaseActivity {
    protected TextView mTvTitle;
    protected TextView mTvOrder;


    /**
     * Hooks each subclass fills: the header text, the body layout id, and the responses to the
     * back and order taps.
     */
    abstract String setTitle();
    abstract int getViewLayout();
    abstract void showLeaveTip();
    abstract void onSaveClicked();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content view is only set here in onPostCreate, so no header or body view can be
        // found before this point.
        this.setContentView(R.layout.setting_activity_base);
        FrameLayout container_view =  (FrameLayout) this.findViewById(R.id.container_view);
        // Inflating with attachToRoot false and then calling addView keeps the container's layout
        // params and adds the body exactly once.
        View view = LayoutInflater.from(this).inflate(getViewLayout(), container_view, false);
        container_view.addView(view);
        initHeaderView();
    }
    /**
     * Works only after initHeaderView has run; before that mTvTitle is null.
     */
    protected void setTitle(String tittle) {
        mTvTitle.setText(tittle);
    }

    private void initHeaderView() {
        mTvTitle =  (TextView) findViewById(R.id.tv_title_middle_headline);
        mTvTitle.setText(setTitle());
        mTvOrder =  (TextView) findViewById(R.id.order);
       mTvOrder.setText(getString(R.string.order_name));

        LinearLayout ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        ll_title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveTip();
            }
        });
        mTvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

    }
}
