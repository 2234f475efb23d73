/*
 * Builds the "more" menu list from parallel resource arrays, filtered by the stored user level,
 * with a logout footer below it. onCreateView inflates both layouts, then onActivityCreated runs
 * initView, initData and initAction in that order, since each step uses views or data set up by
 * the step before. Tapping a row runs handleItemSelection and may then start the row's prepared
 * Intent. Tapping logout opens a ConfirmDialog, and its confirmation disconnects Bluetooth when a
 * device is connected and finishes the host activity with RESULT_OK.
 */
package com.elmelin.libsweep.ui.more;

import com.elmelin.libsweep.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libsweep.adapter.MoreListAdapter;
import com.elmelin.util.resource.ResourceUtils;

import ble.core.client.BleClient;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {
    private View rootView;
    private PinnedSectionListView listView;
    private MoreListAdapter adapter;
    private List<PinnedBaseBean> items;
    private BaseApp app;
    private BleClient bluetooth;
    private View footerView;
    private TextView logoutButton;

    @Override
    protected void lazyLoad() {

    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The footer is inflated without a parent so that initView can attach it later through
        // addFooterView.
        footerView = inflater.inflate(R.layout.libsweep_fragment_more_footer, null, false);
        rootView = inflater.inflate(R.layout.libsweep_fragment_more, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    private void initAction() {
        logoutButton.setOnClickListener(v -> showLogoutDialog(v));
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
    }

    private void initData() {
        app = BaseApp.getInstance();
        bluetooth = app.getBluetooth();
        // An entry whose authorization value exceeds this level is dropped; e.g. level 1 skips an
        // entry with authorization 2 but keeps one with authorization 1.
        int userLevel = AppConfigHelper.getInstance(getActivity()).getInt("sunaccess_user_level");
        items = new ArrayList<>();
        // 页面菜单
        String[] names = BaseApp.getApplication().getResources().getStringArray(R.array.libsweep_more_item_name_list);
        String[] klassNames = BaseApp.getApplication().getResources().getStringArray(R.array.libsweep_more_class_name_list);
        int[] hasArrowArray = BaseApp.getApplication().getResources().getIntArray(R.array.libsweep_more_item_arrow_list);
        int[] authorizationArray = BaseApp.getApplication().getResources().getIntArray(R.array.libsweep_more_item_authorization_list);
        // Icon ids are copied into a plain array so the TypedArray can be recycled at once; an
        // entry with no resource gives 0.
        TypedArray icons = BaseApp.getApplication().getResources().obtainTypedArray(R.array.libsweep_more_item_icon_list);
        int length = icons.length();
        int[] resIds = new int[length];
        for (int index = 0; index < length; index++) {
            resIds[index] = icons.getResourceId(index, 0);
        }
        icons.recycle();

        // The name, class, arrow, authorization and icon arrays are all read at the same index i,
        // so they must stay in the same order and be at least as long as the name array.
        for (int i = 0; i < names.length; i++) {
            if (userLevel < authorizationArray[i]) {
                // 用户授权级别不够,跳过
                continue;
            }
            CommonItemBean item;
            String name = names[i];
            if (TextUtils.isEmpty(name)) {
                // 添加分隔符
                item = new CommonItemBean(1);
            } else {
                item = new CommonItemBean();
                item.setName(name);
                item.setIcon(resIds[i]);
                item.setArrow(hasArrowArray[i] != 0);
                try {
                    // If the class cannot be loaded the exception is only printed, and the item
                    // keeps no Intent, so tapping it starts nothing.
                    Intent intent = new Intent(getActivity(), Class.forName(klassNames[i]));
                    // The About entry gets a boolean extra instead of its name; every other entry
                    // passes its display name as INTENT_NAME.
                    if (ResourceUtils.getString(R.string.I18N_COMMON_ABOUT).equals(item.getName())) {
                        intent.putExtra("sun_access", true);
                    } else {
                        intent.putExtra("INTENT_NAME", item.getName());
                    }
                    item.setIntent(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            items.add(item);
        }
        adapter = new MoreListAdapter(getActivity());
        adapter.setData(items);
        listView.setAdapter(adapter);
        listView.setShadowVisible(true);
    }

    private void initView() {
        listView = rootView.findViewById(R.id.more_list);
        logoutButton = footerView.findViewById(R.id.btn_logout);
        // The footer is added before initData calls setAdapter, because older ListView versions
        // reject footers added after an adapter is set.
        listView.addFooterView(footerView);
    }

    private void handleItemSelection(CommonItemBean item) {
        // Rows without a name, such as separators, are ignored here.
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return;
        }
        try {
            String name = item.getName();
            // Only these two name keys trigger the Bluetooth parameter setup. Any exception from
            // it is printed and swallowed, so onListItemClick still goes on to navigation.
            if ("I18N_COMMON_SETUP_PARAMETERS".equals(name) || "I18N_COMMON_NETWORK_PARAMETERS".equals(name)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLogoutConfirmed(boolean isClick, int i) {
        if (isClick) {
            // Device info is cleared and the link closed only when a client exists, reports a
            // connection and a device is recorded; otherwise logout just finishes the activity.
            if (bluetooth != null && bluetooth.isConnected() && app.getConnectDevice() != null) {
                app.clearDeviceInfo();
                bluetooth.disconnect();
            }
            // The dialog callback can fire after the fragment has lost its activity, so nothing is
            // finished in that case.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void showLogoutDialog(View view) {
        ConfirmDialog ardDialog = new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_LOGOUT_ACCOUNT)
                , (isClick, i) -> onLogoutConfirmed(isClick, i));
        ardDialog.show();
    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonItemBean item = (CommonItemBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        handleItemSelection(item);
        // Navigation happens only for rows marked with an arrow that also received an Intent, so
        // separators and arrowless rows do nothing after handleItemSelection.
        if (item.hasArrow() && item.getIntent() != null) {
            startActivity(item.getIntent());
        }
    }

}
