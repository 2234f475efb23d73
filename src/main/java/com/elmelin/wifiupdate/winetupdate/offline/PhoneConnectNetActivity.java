/*
 * Asks the user to connect the phone and checks the connection on request. Each press of the next
 * button runs a fresh PingUtils check and writes its outcome into the status line. lunch carries
 * the update check bean as an extra under KEY_BEAN.
 */
package com.elmelin.wifiupdate.winetupdate.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elmelin.config.bean.UpdateCheckCallBackBean;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.wifiupdate.updateutils.PingUtils;

/**
 * The firmware packages are not on the phone yet: asks the user to connect the phone to the
 * internet and checks that the cloud answers, so that the packages can be fetched.
 */
public class PhoneConnectNetActivity extends AppCompatActivity {

    private static final String KEY_BEAN = "update_check_bean";

    /**
     * The bean is put in as a Serializable extra, so it must be serializable.
     */
    public static void lunch(Context context, UpdateCheckCallBackBean bean) {
        Intent intent = new Intent(context, PhoneConnectNetActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    private TextView mTvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText(I18nUtil.getString("I18N_COMMON_OTA_PHONE_CONNECT_NET"));
        mTvState = new TextView(this);
        Button next = new Button(this);
        next.setText(I18nUtil.getString("I18N_COMMON_NEXT_STEP"));
        // Each press checks again, so the user can retry after connecting.
        next.setOnClickListener(v -> checkNet());
        root.addView(tip);
        root.addView(mTvState);
        root.addView(next);
        setContentView(root);
    }

    private void checkNet() {
        // A new instance per check, with its callback set before execute starts it.
        PingUtils ping = new PingUtils();
        ping.setPingCallBack(new PingUtils.PingCallBack() {
            @Override
            public void success() {
                // This text replaces any earlier error text, so the line always shows the latest
                // check.
                mTvState.setText(I18nUtil.getString("I18N_COMMON_OTA_NET_OK"));
            }

            @Override
            public void failed() {
                mTvState.setText(I18nUtil.getString("I18N_COMMON_NETWORK_ERROR"));
            }
        });
        ping.execute();
    }
}
