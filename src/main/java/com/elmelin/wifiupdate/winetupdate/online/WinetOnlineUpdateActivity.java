/*
 * Shows the module's next upgrade step and keeps it current by polling. onCreate first shows the
 * step from the launch bean, then queries at once. Each answer shows its nextProcess and, while a
 * step is left and the screen is not finishing, posts poll again 5 seconds later on the status
 * view. Errors do not end the polling. onDestroy removes a pending poll, and a reply that arrives
 * later finds isFinishing true and does not post again.
 */
package com.elmelin.wifiupdate.winetupdate.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elmelin.config.bean.UpdateCheckCallBackBean;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.util.i18n.I18nUtil;

import java.util.HashMap;

/**
 * Update of a cloud-connected WiNet module: the module fetches and installs its packages itself;
 * this screen follows its /upgrade/status (nextProcess) every 5 seconds until no step is left.
 */
public class WinetOnlineUpdateActivity extends AppCompatActivity {

    private static final String KEY_BEAN = "update_check_bean";

    public static void lunch(Context context, UpdateCheckCallBackBean bean) {
        Intent intent = new Intent(context, WinetOnlineUpdateActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    private TextView mTvState;
    /**
     * Kept as one instance so removeCallbacks in onDestroy matches the posted copy; a new method
     * reference each time would not match.
     */
    private final Runnable poll = this::queryStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(I18nUtil.getString("I18N_COMMON_LOADING_UPDATE"));
        mTvState = new TextView(this);
        root.addView(title);
        root.addView(mTvState);
        setContentView(root);
        UpdateCheckCallBackBean bean = (UpdateCheckCallBackBean) getIntent().getSerializableExtra(KEY_BEAN);
        // With no bean, showStep gets null and shows the done text.
        showStep(bean == null ? null : String.valueOf(bean.getNextProcess()));
        queryStatus();
    }

    private void showStep(String nextProcess) {
        // Null or empty means no step is left, so the done text is shown.
        mTvState.setText(TextUtils.isEmpty(nextProcess) ? I18nUtil.getString("I18N_COMMON_OTA_UPDATE_DONE") : nextProcess);
    }

    private void queryStatus() {
        HashMap<String, String> params = WiFiHttpParam.upgradeStatus();
        WinetHttpEngine.getInstance().post(params.get("url"), params, new WifiHttpCallBack<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> response) {
                // Missing result data counts as no step left: the done text appears and polling
                // stops.
                String next = response.getResult_data() == null ? null : response.getResult_data().get("nextProcess");
                showStep(next);
                if (!TextUtils.isEmpty(next) && !isFinishing()) {
                    // Posting on the view runs the next query on the UI thread 5000 ms later;
                    // polling goes on only while a step is named.
                    mTvState.postDelayed(poll, 5000);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                mTvState.setText(I18nUtil.getString("I18N_COMMON_NETWORK_ERROR"));
                // Errors keep the 5-second cycle going until the screen finishes.
                if (!isFinishing()) {
                    mTvState.postDelayed(poll, 5000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a queued poll before the activity is torn down.
        mTvState.removeCallbacks(poll);
        super.onDestroy();
    }
}
