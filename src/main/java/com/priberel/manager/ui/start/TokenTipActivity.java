package com.priberel.manager.ui.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseActivity;
import com.priberel.manager.R;

/**
 * /app/TokenTipActivity, opened on a cloud answer E00003 (token invalid): says the login has expired and
 * leads back to the login page, which it leaves alone in the task. Its manifest entry is single-task, so the
 * refused calls of one screen open it once.
 */
@Route(path = "/app/TokenTipActivity")
public class TokenTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.I18N_COMMON_PROMPT)
                .setMessage(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW)
                .setCancelable(false)
                .setPositiveButton(R.string.I18N_COMMON_DETERMINE, (dialog, which) -> {
                    ARouter.getInstance().build("/app/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation(this, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                })
                .show();
    }
}
