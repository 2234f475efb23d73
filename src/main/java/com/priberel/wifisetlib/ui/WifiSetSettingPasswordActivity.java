/*
 * Screen that lists Wi-Fi networks reported through WiFiConfig and lets the user send a network
 * name and password to it. A scan starts after creation and on each refresh, but only when
 * validateWifi passes. Results arrive through the Callback methods, which store the list in
 * mSsidList for the adapter. Tapping a row either joins an open network at once or asks for a
 * password first, and a connectivity receiver starts a rescan after a password was sent. Next
 * opens WifiSetConnectNetworkActivity, and an OK result for REQUEST_CODE closes this screen with
 * RESULT_OK.
 */
package com.priberel.wifisetlib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.wifisetlib.R;
import com.priberel.wifisetlib.bean.DividerItemDecoration;
import com.priberel.wifisetlib.config.WiFiConfig;

import java.util.List;

import util.AlertDialogUtils;
import util.AppUtils;

public class WifiSetSettingPasswordActivity extends BaseActivity implements View.OnClickListener, WiFiConfig.Callback {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private View mRefreshWifi;
    private RecyclerView mRvWifiList;
    private List<WiFiConfig.SsidItemBean> mSsidList;
    private Button mBtnNext;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private WiFiConfig mWiFiConfig;
    private SsidListAdapter mAdapter;

    /**
     * Whether the last successful scan reported a new Wi-Fi; it is passed to every tryConnect and
     * decides whether an open network is joined without a password prompt.
     */
    private boolean mNewWiFi;
    /**
     * Set to true after a connect succeeded or broke, and to false after each successful scan. The
     * receiver rescans only while it is true, that is, after a password was sent and until the
     * next successful scan.
     */
    private boolean isSetPassword;
    private static final int REQUEST_CODE = 100;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, WifiSetSettingPasswordActivity.class);
        // Started for a result; this screen sets RESULT_OK only when a result for REQUEST_CODE
        // comes back OK, as handled in onActivityResult.
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for REQUEST_CODE is passed on to this screen's caller, and then this screen
        // closes.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_set_setting_password);
        initView();
        initData();
        initAction();
        // The receiver is registered here and unregistered in onDestroy, so it stays active while
        // the activity is in the background.
        registerReceiver();
    }


    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRefreshWifi = findViewById(R.id.refresh_wifi);
        mRvWifiList = findViewById(R.id.rv_wifi_list);
        mBtnNext = findViewById(R.id.btn_next);

        //空间适配
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        setImageView(decorView, mIvBack);
    }

    private void initData() {

        mTvTitle.setText(R.string.I18N_COMMON_SET_LIB_HOMECONNECT);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvWifiList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.shape_divider_line), false, true);
        mRvWifiList.addItemDecoration(itemDecoration);
        mAdapter = new SsidListAdapter();
        mRvWifiList.setAdapter(mAdapter);

        // The activity itself is the WiFiConfig.Callback, so scan and connect outcomes come back
        // through the on... methods below.
        mWiFiConfig = new WiFiConfig(this);
    }

    private void initAction() {
        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mRefreshWifi.setOnClickListener(this);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has built the views, the adapter and WiFiConfig, so the
        // first scan starts only once they exist; if validation fails, the user gets a toast and
        // no scan starts.
        if (validateWifi()) {
            startScan();
        }
    }

    private void registerReceiver() {
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetWorkStateReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mIvBack.getId()) {
            finish();
        } else if (view.getId() == mBtnNext.getId()) {
            WifiSetConnectNetworkActivity.launch(this);
        } else if (view.getId() == mRefreshWifi.getId()) {
            if (validateWifi()) {
                startScan();
            }
        }
    }


    public void showEditAlert(Context context, final String wifiName) {
        AlertDialogUtils.showInputDialog(context, context.getString(R.string.I18N_COMMON_PLEASE_ENTER_PASSWORD), wifiName, new AlertDialogUtils.OnButtonClickListener() {
            @Override
            public void onClickButton(AlertDialog alertDialog, int position) {
                EditText editText = (EditText) alertDialog.findViewById(R.id.edit_text);
                String wifiPwd = editText.getText().toString().trim();
                // 密码为空或长度在8到32位之间才进行设置
                if (TextUtils.isEmpty(wifiPwd) || (wifiPwd.length() >= 8 && wifiPwd.length() <= 32)) {
                    alertDialog.dismiss();
                    // This non-cancelable loading dialog stays up until onConnectSuccess,
                    // onConnectFailed or onConnectBroken closes it.
                    showLoadingDialog(getString(R.string.I18N_COMMON_SET_LIB_SETTING_SETTING), false);
                    mWiFiConfig.tryConnect(mNewWiFi, wifiName, wifiPwd);
                } else {
                    showShortToast(WifiSetSettingPasswordActivity.this.getString(R.string.I18N_COMMON_SET_LIB_SETTING_PWD));
                }
            }
        });
    }


    private void startScan() {
        showLoadingDialog(getString(R.string.wifi_set_lib_refresh_wifi), false);
        // Refresh stays disabled until onScanSuccess or onScanFailed turns it back on, so the
        // button cannot start a second scan in the meantime.
        mRefreshWifi.setEnabled(false);
        mWiFiConfig.getNetStatus();
    }

    private boolean validateWifi() {
        // Both checks come from AppUtils: the device must be connected, and the current SSID must
        // pass validateWiFiSSID with "SG". If either fails, the connect hint toast is shown and
        // false is returned.
        boolean boo = AppUtils.isConnected(this) && AppUtils.validateWiFiSSID(this, "SG");
        if (!boo) {
            showShortToast(getString(R.string.I18N_COMMON_SET_LIB_CONNECT));
        }
        return boo;

    }

    @Override
    public void onConnectSuccess() {
        isSetPassword = true;
        cancelLoadingDialog();
        showShortToast(getString(R.string.wifi_set_lib_set_pwd_success));
    }

    @Override
    public void onConnectFailed() {
        cancelLoadingDialog();
        showShortToast(getString(R.string.I18N_COMMON_SET_LIB_SET));
    }

    @Override
    public void onConnectBroken() {
        // Also marks the password as sent, so the next Wi-Fi connectivity change can start a
        // rescan, just as after onConnectSuccess.
        isSetPassword = true;
        cancelLoadingDialog();
        showShortToast(getString(R.string.I18N_COMMON_SET_LIB_SET_PWD));
    }

    @Override
    public void onScanSuccess(List<WiFiConfig.SsidItemBean> wifiList, boolean isNewWiFi) {
        // The adapter reads mSsidList directly, so assigning the new list before
        // notifyDataSetChanged is what makes the rows change.
        mBtnNext.setEnabled(true);
        mNewWiFi = isNewWiFi;
        cancelLoadingDialog();
        mRefreshWifi.setEnabled(true);
        mSsidList = wifiList;
        mAdapter.notifyDataSetChanged();
        showShortToast(getString(R.string.I18N_COMMON_SET_LIB_REFRESH_SUCCESSFUL));
        isSetPassword = false;
    }

    @Override
    public void onScanFailed() {
        cancelLoadingDialog();
        mRefreshWifi.setEnabled(true);
        showShortToast(getString(R.string.I18N_COMMON_SET_LIB_REFRESH_FAILED));
    }


    class SsidListAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.adapter_ssid_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // mSsidList is non-null here because getItemCount reports 0 while it is null.
            WiFiConfig.SsidItemBean bean = mSsidList.get(position);
            holder.tvName.setText(bean.getSsid());
            holder.ivSelected.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
            // The lock icon is hidden when auth is empty or contains "OPEN", and shown for every
            // other value.
            if (TextUtils.isEmpty(bean.getAuth()) || bean.getAuth().contains("OPEN")) {
                holder.ivAuth.setVisibility(View.GONE);
            } else {
                holder.ivAuth.setVisibility(View.VISIBLE);
            }
            // -10 is used when rssi is not a number, which falls in the strongest band; for
            // example, "-35" gives wifi1, "-55" gives wifi2 (at least -60), and "-72" gives wifi3.
            int rssiNumber = -10;
            try {
                rssiNumber = Integer.parseInt(bean.getRssi());
            } catch (NumberFormatException e) {
            }
            if (rssiNumber >= -40) {
                holder.ivWifiImg.setImageResource(R.drawable.wifi1);
            } else if (rssiNumber >= -60) {
                holder.ivWifiImg.setImageResource(R.drawable.wifi2);
            } else {
                holder.ivWifiImg.setImageResource(R.drawable.wifi3);
            }

            holder.itemView.setOnClickListener(this);
            // The bean is stored as the row's tag so the shared click listener can tell which
            // network was tapped.
            holder.itemView.setTag(bean);
        }

        @Override
        public int getItemCount() {
            return mSsidList == null ? 0 : mSsidList.size();
        }

        @Override
        public void onClick(View view) {
            try {
                // The row's bean is read from its tag; any exception raised in this handler is
                // swallowed, so the tap then does nothing.
                WiFiConfig.SsidItemBean bean = (WiFiConfig.SsidItemBean) view.getTag();
                if (validateWifi()) {
                    // Only when the Wi-Fi is new and auth contains "OPEN" is the network joined at
                    // once with an empty password; every other case, including empty auth, opens
                    // the password dialog.
                    if (mNewWiFi && !TextUtils.isEmpty(bean.getAuth()) && bean.getAuth().contains("OPEN")) {
                        showLoadingDialog(getString(R.string.I18N_COMMON_SET_LIB_SETTING_SETTING), false);
                        mWiFiConfig.tryConnect(mNewWiFi, bean.getSsid(), "");
                    } else {
                        showEditAlert(WifiSetSettingPasswordActivity.this, bean.getSsid());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivWifiImg;
        ImageView ivSelected;
        ImageView ivAuth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivWifiImg = (ImageView) itemView.findViewById(R.id.iv_wifi_img);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            ivAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
        }
    }

    class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // Rescans only when the active network is a connected Wi-Fi, validateWifi passes, and
            // a password was sent since the last successful scan; validateWifi runs only after the
            // Wi-Fi checks pass, so its toast appears only for a connected Wi-Fi that fails it.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected()
                    && WifiSetSettingPasswordActivity.this.validateWifi() && isSetPassword) {
                startScan();
            }
        }
    }
}
