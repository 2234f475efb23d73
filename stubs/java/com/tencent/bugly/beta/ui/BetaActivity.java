/*
 * Stand-in for the Tencent Bugly SDK's upgrade screen: it shows the app's upgrade dialog layout
 * (Beta.upgradeDialogLayoutId) and hands each step of its life, with the version found, to the app's listener
 * (Beta.upgradeDialogLifecycleListener), which fills the layout and sets its buttons.
 */
package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.beta.Beta;

public class BetaActivity extends Activity {
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(Beta.upgradeDialogLayoutId, null);
        setContentView(view);
        Beta.upgradeDialogLifecycleListener.onCreate(this, view, Beta.getUpgradeInfo());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Beta.upgradeDialogLifecycleListener.onStart(this, view, Beta.getUpgradeInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Beta.upgradeDialogLifecycleListener.onResume(this, view, Beta.getUpgradeInfo());
    }

    @Override
    protected void onPause() {
        Beta.upgradeDialogLifecycleListener.onPause(this, view, Beta.getUpgradeInfo());
        super.onPause();
    }

    @Override
    protected void onStop() {
        Beta.upgradeDialogLifecycleListener.onStop(this, view, Beta.getUpgradeInfo());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Beta.upgradeDialogLifecycleListener.onDestroy(this, view, Beta.getUpgradeInfo());
        super.onDestroy();
    }
}
