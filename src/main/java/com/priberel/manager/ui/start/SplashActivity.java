package com.priberel.manager.ui.start;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.provider.ChangeLanguageService;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.manager.R;

/**
 * The launcher: opens the login route, whose interceptors pick the cloud (CloudListInterceptor), check
 * access (ServiceConfigInterceptor) and sign in with the stored token (AutoLoginInterceptor). A stored-token
 * login goes on to the home of the user's role; the main cloud asks for the service agreement first.
 */
@Route(path = "/app/SplashActivity")
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_splash);
        applySavedLanguage();
        openLogin();
    }

    /**
     * The language chosen at the login (ChangeLanguageService, which restarts the app here): the requests of both
     * generations carry it and the app's resources take its locale. With no choice the system language stays.
     */
    private void applySavedLanguage() {
        ChangeLanguageService service = (ChangeLanguageService) ARouter.getInstance().build("/service/ChangeLanguage").navigation();
        String language = service.getSavedLocale();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        SungrowConstants.LANGUAGE = language;
        com.priberel.libsungrow.entity.SungrowConstants.LANGUAGE = language;
        Resources resources = getApplication().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(service.getAppLocale());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private void openLogin() {
        ARouter.getInstance().build("/app/LoginActivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                Object reason = postcard.getTag();
                final String message = reason instanceof Throwable ? ((Throwable) reason).getMessage() : "";
                runOnUiThread(() -> {
                    if ("AutoLoginSuccess".equals(message)) {
                        ARouter.getInstance().build("/app/HomeActivity").navigation(SplashActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
                    } else if ("IS_CHINA_SERVER".equals(message)) {
                        askServiceAgreement();
                    } else {
                        finish();
                    }
                });
            }
        });
    }

    /** The main cloud opens the login only once the service agreement is accepted (is_agree_service_protocol). */
    private void askServiceAgreement() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.start_service_agreement)
                .setCancelable(false)
                .setPositiveButton(R.string.start_agree, (dialog, which) -> {
                    PreferenceUtils.getInstance().setBoolean("is_agree_service_protocol", true);
                    openLogin();
                })
                .setNegativeButton(R.string.start_disagree, (dialog, which) -> finish())
                .show();
    }
}
