/*
 * Shows the manager home screen. It titles the navigation bar from the launching intent's "title"
 * extra, places a HomeFragment into the fly_main container, and opens FirstSetActivity when the
 * bar's right position is tapped.
 */
package com.priberel.managerlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.managerlib.activity.slide.FirstSetActivity;
import com.priberel.managerlib.fragment.home.HomeFragment;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.NavigationBar;

/**
 * ARouter resolves this path string to the activity, so callers can open it by path without
 * referencing the class.
 */
@Route(path = "/manager/IndexActivity")
public class IndexManagerActivity extends BaseActivity {


    /**
     * fragment manager
     */
    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_index);


        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.title_bar);
        // This is null when the intent carries no "title" extra, which is why it is wrapped before
        // being set.
        String title = getIntent().getStringExtra("title");
        navigationBar.setTitle(NavigationBar.Position.CENTER, StringUtils.nullToEmpty(title));
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added only on first creation; after a configuration change the restored
        // HomeFragment is reused.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.fly_main, new HomeFragment());
        }
        // The commit runs even on recreation, when the transaction holds no operations.
        fragmentTransaction.commit();

        navigationBar.setRightClickListener(new NavigationBar.OnPositionClickListener() {
            @Override
            public void onPositionClick(View v, NavigationBar.Position position) {
                // The listener is registered for the RIGHT position only, and this check guards
                // the navigation again inside the callback.
                if (position == NavigationBar.Position.RIGHT) {
                    Intent intent = new Intent(IndexManagerActivity.this, FirstSetActivity.class);
                    startActivity(intent);
                }
            }
        }, NavigationBar.Position.RIGHT);
    }


}
