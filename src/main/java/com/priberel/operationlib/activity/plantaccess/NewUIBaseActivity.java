package com.priberel.operationlib.activity.plantaccess;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.priberel.libbase.BaseActivity;

/**
 * The screens of the plant access wizard, drawn in the newer light style: a white status bar with dark
 * icons.
 */
public class NewUIBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
