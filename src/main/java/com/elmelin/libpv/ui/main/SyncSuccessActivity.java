/*
 * Shows a confirmation screen after a synchronization, with a title, a description and a check
 * text built from a font-icon glyph and a localized string. The back icon is hidden, so the
 * complete button is the way out; onCreate runs initView, initData and initAction in that order.
 */
package com.elmelin.libpv.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libpv.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.BaseButton;

@Route(path = "/LibPV/SyncSuccessActivity")
public class SyncSuccessActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView subTitleView;
    private BaseButton completeButton;
    private FontIconView checkIcon;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_sync_success;
    }

    private void initAction() {
        completeButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(I18nUtil.getString(R.string.I18N_COMMON_SYNCHRONIZATION_SUCCESS));
        subTitleView.setText(I18nUtil.getString(R.string.I18N_COMMON_SYNCHRONIZE_SUCCESSFUL_DES));
        // Newlines become <br/> tags so that line breaks carry into the markup that formatText
        // builds with the <font> glyph element.
        String text = I18nUtil.getString(R.string.I18N_COMMON_SYNCHRONIZE_CHECK_DES).replaceAll("\n", "<br/>");
            // formatText receives the font-tagged glyph and the localized direct-login string as
            // its arguments for the check text.
            text = I18nUtil.formatText(text, "<font>&#xe6ef;</font>", I18nUtil.getString(R.string.I18N_COMMON_DIRECT_LOGIN));
        checkIcon.setText(text);
    }

    private void initView() {
        // INVISIBLE hides the inherited back icon but keeps its space in the title layout.
        mIconBack.setVisibility(View.INVISIBLE);
        subTitleView = (TextView) findViewById(R.id.tv_subTitle);
        completeButton = (BaseButton) findViewById(R.id.bs_complete);
        checkIcon = (FontIconView) findViewById(R.id.tv_check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    @Override
    public void onClick(View v) {
        // Only the complete button is registered with this listener, and pressing it closes the
        // screen.
        if(v.getId() == completeButton.getId()){
            finish();
        }
    }
}
