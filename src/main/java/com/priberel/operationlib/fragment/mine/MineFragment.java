/*
 * Builds the user-centre screen: a header with the user's name, contact, avatar and organisation
 * code, above a grouped menu list whose items depend on feature switches, permissions and the
 * user's role. onCreateView binds the views and creates the adapter over the shared groups list,
 * then fills the header from the global user info and calls initData to rebuild the menu. Every
 * onResume fetches the user record, copies its fields into the global user info and refreshes the
 * header and menu again. Menu clicks read the same groups list that initData clears and refills,
 * so positions from the adapter always index the current menu.
 */
package com.priberel.operationlib.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.blelib.uiPage.BleConnectActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libcreateplant.router.CreatePlantRouter;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.usercenter.UserCenterMenuAdapter;
import com.priberel.libhomeplus.bean.usercenter.GroupBean;
import com.priberel.libhomeplus.bean.usercenter.MenuItemBean;
import com.priberel.libhomeplus.bean.usercenter.PsUserBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment whose menu content is rebuilt on each refresh rather than kept, so any change to
 * feature switches or user info shows up after the next resume.
 */
public class MineFragment extends BaseFragment {

    private RecyclerView menuRecyclerView;
    private TextView userNameText;
    private TextView userContactText;
    private ImageView userIconView;
    private TextView orgCodeText;
    private TextView copyOrgCodeText;
    private TextView infoOrgCodeText;

    private View headView;
    private View pwTipView;
    private FontIconView closeIcon;
    private TextView accountText;
    private TextView notResetText;
    private TextView setText;

    private UserCenterMenuAdapter menuAdapter;
    /**
     * Null until loadPsUser gets a response; refreshUserInfo hides the org-code row while it is
     * null or has no org code.
     */
    private PsUserBean psUser;

    /**
     * The same list instance is handed to the adapter in initView and indexed by the click
     * handler; initData clears and refills it in place, so the reference never changes.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homeplus_mine, container, false);

        // initView must run first: refreshUserInfo writes to the bound views and initData calls
        // menuAdapter, and initAction attaches listeners to menuAdapter, headView, closeIcon and
        // setText, all of which would still be null otherwise.
        initView(view);

        refreshUserInfo();

        initAction();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an edit screen refreshes the header and rebuilds
        // the menu once the request succeeds.
        loadPsUser();
    }

    private void initAction(){
        menuAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // groupPosition and childPosition come from the adapter, which was built from this
                // same groups list, so they index it directly.
                MenuItemBean menuItemBean = groups.get(groupPosition).get(childPosition);
                if (menuItemBean == null) {
                    return;
                }

                // This route is launched as a BLE preview screen instead of through ARouter, and
                // the early return skips analytics and the seen-flag update for this item.
                if ("/operation/BleConnectActivity".equals(menuItemBean.getRouter())) {
                    // 蓝牙页面
                    BleConnectActivity.launch(getActivity(), BleConnectActivity.TYPE.PREVIEW.code);
                    return;
                }

                if (!TextUtils.isEmpty(menuItemBean.getAnalysisKey())) {
                    AnalyticsTracker.getInstance().trackEvent(menuItemBean.getAnalysisKey());
                }

                // Items with no bundle navigate with only the route; the bundle carries page
                // arguments such as web_app_id, url or from.
                Postcard postcard = ARouter.getInstance().build(menuItemBean.getRouter());
                if (menuItemBean.getBundle() != null) {
                    postcard.with(menuItemBean.getBundle());
                }
                postcard.navigation();

                // Only items shown with a "new" badge have a preference key; storing true and
                // rebuilding means initData no longer marks them new, so the badge disappears and
                // show_tab_new is re-posted.
                if (!TextUtils.isEmpty(menuItemBean.getSpKey())) {
                    PreferenceHelper.getInstance().putBoolean(menuItemBean.getSpKey(), true);
                    initData();
                }

                // The WLAN item carries this same localised label, so clicking it both navigates
                // through ARouter with from=5 and calls CreatePlantRouter with 5.
                if (TextUtils.equals(menuItemBean.getName(), ResourceUtils.getI18n("I18N_MENU_NAME_10000103"))) {
                    CreatePlantRouter.router.navigate(5);
                }

            }
        });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch that adds the general-info group in initData, so the header is
                // clickable only when that group exists.
                if(FeatureSwitch.isEnabled("700101111", false)){
                    ARouter.getInstance().build("/homeplus/AccountInfoActivity").withString("from", "LibOperation").navigation();
                    AnalyticsTracker.getInstance().trackEvent("More-UserInfo");
                }
            }
        });

        closeIcon.setOnClickListener(view -> hidePwTip(view));
        setText.setOnClickListener(view -> openAccountSecurity(view));

    }

    /**
     * Rebuilds every menu group in display order: general info, orders, tools, statistics, account
     * management, help, settings, then one empty group; a group is added only when it has
     * children, and finally the adapter is reset and the tab badge state is broadcast.
     */
    private void initData(){
        groups.clear();


        // 通用
        if (FeatureSwitch.isEnabled("700101111", false)) {
            GroupBean groupBean = new GroupBean();
            final MenuItemBean menuItemBean = new MenuItemBean("&#xe616;",
                    ResourceUtils.getI18n("I18N_COMMON_GENERAL_INFO"),
                    "/homeplus/AccountInfoActivity",
                    "More-Profile");
            // A lack_of_information value of "1" marks an incomplete profile.
            boolean bool = "1".equals(BaseApplication.getUserInfo().getLack_of_information());
            if (bool) {
                Bundle bundle = new Bundle();
                bundle.putString("error_tip", ResourceUtils.getI18n("I18N_COMMON_TO_BE_COMPLETED"));
                menuItemBean.setBundle(bundle);
            }
            Bundle bundle = new Bundle();
            bundle.putString("from", "LibOperation");
            menuItemBean.setBundle(bundle);
            groupBean.addChildren(menuItemBean);
            groups.add(groupBean);
        }
        // 我的订单
        if (FeatureSwitch.isGranted("700101109")
                || FeatureSwitch.isGranted("600101103")) {
            GroupBean groupBean = new GroupBean();
            final MenuItemBean menuItemBean = new MenuItemBean("&#xe6fc;",
                    ResourceUtils.getI18n("I18N_COMMON_MY_ORDER"),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-Profile");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "911");
            menuItemBean.setBundle(bundle);
            groupBean.addChildren(menuItemBean);

            // The order count arrives asynchronously; positions are looked up with indexOf when
            // the response comes, because the group is only added to groups after this request is
            // sent. A missing or non-numeric "count" makes parseInt throw NumberFormatException,
            // which leaves the count unchanged but still refreshes the row.
            HttpRequest.queryOrderCenterObjForUser(BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                @Override
                public void onSuccess(JsonResults<HashMap<String, String>> result) {
                    try {
                        int count = Integer.parseInt(result.getResult_data().get("count"));
                        menuItemBean.setCount(count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    menuAdapter.notifyChildChanged(groups.indexOf(groupBean), groupBean.getChildren().indexOf(menuItemBean));
                }
            });
            groups.add(groupBean);
        }
        // One tools group collects several items; the WLAN and direct-login items below are added
        // unconditionally, so this group always has children.
        GroupBean groupBean = new GroupBean();
        // 流量充值
        if (FeatureSwitch.isGranted("700101109")
                || FeatureSwitch.isGranted("600101103")) {
            final MenuItemBean menuItemBean = new MenuItemBean("&#xe71f;",
                    ResourceUtils.getI18n("I18N_COMMON_TRAFFIC_RECHARAGE"),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-DataRecharge");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "901");
            menuItemBean.setBundle(bundle);
            groupBean.addChildren(menuItemBean);
        }
        // WLAN配置
        final MenuItemBean menuItemBeanWlan = new MenuItemBean("&#xe626;",
                ResourceUtils.getI18n("I18N_MENU_NAME_10000103"),
                "/createplant1/ScanWiFiSnActivity",
                "More-WlanConfig");
        Bundle bundleWlanConfig = new Bundle();
        bundleWlanConfig.putInt("from", 5);
        menuItemBeanWlan.setBundle(bundleWlanConfig);
        groupBean.addChildren(menuItemBeanWlan);
        // iv智能诊断
        boolean showTabNew = false;
        if (FeatureSwitch.isGranted("700101116")) {
            final MenuItemBean menuItemBean = new MenuItemBean("&#xe689;",
                    ResourceUtils.getString(R.string.I18N_INSIGHT_IV_DIAGNOSE),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-IVSmartDiagnose");
            groupBean.addChildren(menuItemBean);
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "902");
            menuItemBean.setBundle(bundle);
            // The preference defaults to false, so the item shows as new until the user first
            // clicks it, when the click handler stores true under this key.
            if (!PreferenceHelper.getInstance().getBoolean("is_click_iv_scan_blue", false)) {
                menuItemBean.setNew(true);
                menuItemBean.setSpKey("is_click_iv_scan_blue");
            }

            showTabNew = menuItemBean.isNew();
        }

        // Written as true on each rebuild, whatever the user role.
        AppConfig.getInstance().putBoolean("is_remote_login", true);
        groupBean.addChildren(new MenuItemBean("&#xe70f;",
                ResourceUtils.getString(com.priberel.operationlib.R.string.I18N_COMMON_DIRECT_LOGIN),
                "/createstation/ScanConnectActivity",
                "More-LocalAccess"));

        // 固件下载
        if (!BaseApplication.getUserInfo().isVisitor()) {
            AppConfig.getInstance().putBoolean("is_remote_login", true);
            groupBean.addChildren(new MenuItemBean("&#xe6b9;",
                    ResourceUtils.getString(com.priberel.operationlib.R.string.I18N_COMMON_FIRMWARE_DOWNLOAD),
                    "/app/FirmwareDownloadActivity",
                    "More-FirmwareDownload"));
        }
        // 秒级数据
        if (FeatureSwitch.isGranted("700101115")) {
            final MenuItemBean MenuItemBean = new MenuItemBean("&#xe6ba;",
                    ResourceUtils.getString(R.string.I18N_COMMON_SECOND_DATA),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-LiveData");
            groupBean.addChildren(MenuItemBean);
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "907");
            MenuItemBean.setBundle(bundle);
            if (!PreferenceHelper.getInstance().getBoolean("flag_second_data_blue", false)) {
                MenuItemBean.setNew(true);
                MenuItemBean.setSpKey("flag_second_data_blue");
            }

            // OR keeps a true value from the IV-diagnose item; for example unseen diagnose (true)
            // and seen second data (false) still give true.
            showTabNew = showTabNew || MenuItemBean.isNew();
        }
        //查询电站数据
        if (FeatureSwitch.isEnabled("700101106", false)) {
            // Routes to /operation/BleConnectActivity, which the click handler intercepts to open
            // the BLE page in preview mode.
            final MenuItemBean MenuItemBean = new MenuItemBean("&#xe6da;",
                    ResourceUtils.getI18n("I18N_COMMON_QUERY_DATA"),
                    "/operation/BleConnectActivity",
                    "More-SearchData");
            groupBean.addChildren(MenuItemBean);
        }
        if (CollectionUtils.isNotEmpty(groupBean.getChildren())) {
            groups.add(groupBean);
        }


        // groupBean is reassigned for each section, so earlier groups already in groups are not
        // affected.
        groupBean = new GroupBean();
        // 电站统计和排名
        if (FeatureSwitch.isEnabled("600", false)) {
            final MenuItemBean MenuItemBean = new MenuItemBean("&#xe6ce;",
                    ResourceUtils.getI18n("I18N_COMMON_PLANT_STATISTICS"),
                    "/manager/IndexActivity",
                    "More-Statistic");
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceUtils.getI18n("I18N_COMMON_PLANT_STATISTICS"));
            MenuItemBean.setBundle(bundle);
            groupBean.addChildren(MenuItemBean);
            final MenuItemBean gridRankingBean = new MenuItemBean("&#xe6cd;",
                    ResourceUtils.getI18n("I18N_COMMON_PLANT_RANKING"),
                    "/manager/StationStackListActivity",
                    "More-PlantRank");
            Bundle gridRankingBundle = new Bundle();
            gridRankingBundle.putString("org_name", ResourceUtils.getI18n("I18N_COMMON_PLANT_RANKING"));
            gridRankingBean.setBundle(gridRankingBundle);
            groupBean.addChildren(gridRankingBean);
        }


        if (CollectionUtils.isNotEmpty(groupBean.getChildren())) {
            groups.add(groupBean);
        }


        groupBean = new GroupBean();
        /* 账号管理 */
        if (FeatureSwitch.isEnabled("700101102", false)) {
            final MenuItemBean MenuItemBean = new MenuItemBean("&#xe6d0;",
                    ResourceUtils.getI18n("I18N_COMMON_CHILD_ACCOUNT_MANAGE"),
                    "/operation/account/OperaAccountActivity",
                    "More-AccountManagement");
            groupBean.addChildren(MenuItemBean);
        }
        if (CollectionUtils.isNotEmpty(groupBean.getChildren())) {
            groups.add(groupBean);
        }

        groupBean = new GroupBean();

        // 我的服务商
        if (FeatureSwitch.isEnabled("801103105110", false)) {
            final MenuItemBean serviceProviderItemBean = new MenuItemBean("&#xe6f1;",
                    ResourceUtils.getI18n("I18N_COMMON_MY_SERVICE_PROVIDER"),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-MyServiceProvider");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "906");
            serviceProviderItemBean.setBundle(bundle);
            groupBean.addChildren(serviceProviderItemBean);
        }
        /* 常见问题 */
        final MenuItemBean menuItemBean = new MenuItemBean("&#xe637;",
                ResourceUtils.getI18n("I18N_COMMON_MINE_FAQ"),
                "/app/WebViewActivity",
                "More-FAQ");

        Bundle bundleFAQ = new Bundle();
        String url = URLConstant.getOldiSolarCloudFaqUrl();
        String title = ResourceUtils.getString(com.priberel.operationlib.R.string.I18N_COMMON_MINE_FAQ);

        bundleFAQ.putString("url", url);
        bundleFAQ.putString("title", title);
        bundleFAQ.putInt("from", 5);
        menuItemBean.setBundle(bundleFAQ);
        groupBean.addChildren(menuItemBean);
        /* 意见反馈 */
        if (FeatureSwitch.isGranted("700101114") || FeatureSwitch.isGranted("600101104")) {
            final MenuItemBean feedback = new MenuItemBean("&#xe68b;",
                    ResourceUtils.getI18n("I18N_COMMON_FEEDBACK"),
                    "/jsbridge/BridgeWebViewActivity",
                    "More-Feedback");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "903");
            feedback.setBundle(bundle);
            // Marked beta so the adapter can render it differently from normal items.
            feedback.setBeta(true);
            groupBean.addChildren(feedback);
        }
        if (CollectionUtils.isNotEmpty(groupBean.getChildren())) {
            groups.add(groupBean);
        }
        groupBean = new GroupBean();
        // Settings is always present, so the check below always adds this group.
        final MenuItemBean seting = new MenuItemBean("&#xe63b;",
                ResourceUtils.getI18n("I18N_COMMON_SET"),
                "/app/SettingActivity",
                "More-Settings");
        groupBean.addChildren(seting);
        if (CollectionUtils.isNotEmpty(groupBean.getChildren())) {
            groups.add(groupBean);
        }
        // 末尾追加一个空的group
        groups.add(new GroupBean());


        // groups is the same list the adapter already holds; setGroups makes the adapter pick up
        // the rebuilt contents.
        menuAdapter.setGroups(groups);
        Pair p = new Pair("show_tab_new", showTabNew);
        // Subscribers receive a Pair whose first element is "show_tab_new" and whose second is the
        // Boolean computed above.
        EventBus.getDefault().post(p);
    }

    private void initView(View view){
        menuRecyclerView = view.findViewById(R.id.rv_menu);
        userNameText = view.findViewById(R.id.tv_user_name);
        userContactText = view.findViewById(R.id.tv_user_contact);
        userIconView = view.findViewById(R.id.iv_user_icon);
        orgCodeText = view.findViewById(R.id.tv_orgCode_userCenterHeader);
        copyOrgCodeText = view.findViewById(R.id.tv_copyOrgCode_userCenterHeader);
        infoOrgCodeText = view.findViewById(R.id.tv_infoOrgCode_userCenterHeader);

        headView = view.findViewById(R.id.view_head);
        pwTipView = view.findViewById(R.id.include_pw_tip);
        closeIcon = view.findViewById(R.id.tv_close);
        accountText = view.findViewById(R.id.tv_account);
        notResetText = view.findViewById(R.id.tv_not_reset);
        setText = view.findViewById(R.id.tv_set);

        // The adapter is created over the groups field, which initData later fills, so it starts
        // with an empty menu.
        menuAdapter = new UserCenterMenuAdapter(getContext(), groups);
        menuAdapter.setDarkTextMode(true);
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void refreshUserInfo(){
        // Returns without touching the views or rebuilding the menu when initView has not bound
        // them yet.
        if (userNameText == null) {
            return;
        }


        // 配置了自定义 logo 时，用户信息改为深色
        if (!TextUtils.isEmpty(BaseApplication.getUserInfo().getLogo_https_url())) {
            headView.setBackgroundColor(getResources().getColor(R.color.white));
            userNameText.setTextColor(getResources().getColor(R.color.color333));
            userContactText.setTextColor(getResources().getColor(R.color.color333));
        }

        LoginUserInfo user = BaseApplication.getUserInfo();
        // Visitors see a masked name and no contact line.
        if (BaseApplication.getUserInfo().isVisitor()) {
            userNameText.setText("*****");
            userContactText.setVisibility(View.GONE);
        }else {
            userNameText.setText(user.getUser_name());
            userContactText.setText(user.getUser_account());
        }



        // Loads the avatar cropped to a circle, showing the default header image while it loads.
        Glide.with(getContext())
                .load(user.getPhoto_url())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.home_plus_default_user_header))
                .into(userIconView);


        // The org-code row is shown only for non-owner roles whose psUser has a non-empty org
        // code, so it stays hidden before loadPsUser first succeeds. For an org code of A1 the
        // text is the org-code label, then the colon string, then A1.
        if (!BaseApplication.getUserInfo().isOwnerRole() && psUser != null && psUser.getUserOrgInfo() != null && !TextUtils.isEmpty(psUser.getUserOrgInfo().getOrgCode())) {
            orgCodeText.setVisibility(View.VISIBLE);
            copyOrgCodeText.setVisibility(View.VISIBLE);
            infoOrgCodeText.setVisibility(View.VISIBLE);

            orgCodeText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + psUser.getUserOrgInfo().getOrgCode());
            // Click listeners are attached only in the visible branch, which is also the only case
            // in which psUser has an org code.
            copyOrgCodeText.setOnClickListener(view -> copyOrgCode(view));
            infoOrgCodeText.setOnClickListener(view -> showOrgCodeTip(view));
        } else {
            orgCodeText.setVisibility(View.GONE);
            copyOrgCodeText.setVisibility(View.GONE);
            infoOrgCodeText.setVisibility(View.GONE);
        }

        // Runs last so the menu reflects the user info just read, such as visitor status and
        // lack_of_information.
        initData();
    }


    private void hidePwTip(View view) {
        pwTipView.setVisibility(View.GONE);
        // Also posts the plain string "Hide_Tab_Msg" so subscribers elsewhere can react to the tip
        // being closed.
        EventBus.getDefault().post("Hide_Tab_Msg");
    }

    private void openAccountSecurity(View view) {
        // The values are concatenated as they are into
        // getSecurityUrl()?lang=…&appkey=…&userId=…&token=…, using the current user's id and
        // token.
        String url = URLConstant.getSecurityUrl()
                + "?lang=" + ResourceUtils.getString(R.string.I18N_COMMON_LANGUAGE)
                + "&appkey=" + SungrowConstants.APP_KEY
                + "&userId=" + BaseApplication.getUserInfo().getUser_id()
                + "&token=" + BaseApplication.getUserInfo().getToken();
        ARouter.getInstance()
                .build("/app/AccountWebViewActivity")
                .withString("title", ResourceUtils.getI18n("I18N_COMMON_ACCOUNT_SECURITY"))
                .withString("url", url)
                .withBoolean("isUseWebTitle", true)
                .navigation(getActivity());
    }

    private void copyOrgCode(View view) {
        // Reached only through the listener set while psUser had an org code; a later response
        // without one hides this view in refreshUserInfo.
        ClipboardUtils.copy(view.getContext(), psUser.getUserOrgInfo().getOrgCode());
    }

    private void showOrgCodeTip(View view) {
        // A cancelable dialog with a single close button showing the org-code explanation.
        new CommonDialog(requireContext())
                .builder()
                .setButtonText(ResourceUtils.getI18n("I18N_COMMON_CLOSE"))
                .setCancelable(true)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE_TIP))
                .create().show();
    }

    private void loadPsUser() {
        // On success the user record replaces psUser and its fields are copied into the global
        // user info, with the visitor flag taken from the stored last_login_type. refreshUserInfo
        // then runs even when the record is null, which hides the org-code row. An error leaves
        // the header and menu as they were.
        HttpRequest.getPsUser(BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<PsUserBean>() {
            @Override
            public void onSuccess(JsonResults<PsUserBean> result) {
                psUser = result.getResult_data();
                if (psUser != null) {
                    BaseApplication.getUserInfo().setCountryid(psUser.getCountryId());
                    BaseApplication.getUserInfo().setPhoto_url(psUser.getPhotoUrl());
                    BaseApplication.getUserInfo().setUser_account(psUser.getUserAccount());
                    BaseApplication.getUserInfo().setUser_name(psUser.getUserName());
                    BaseApplication.getUserInfo().setLack_of_information(psUser.getLackOfInformation());
                    BaseApplication.getUserInfo().setMobile_tel(psUser.getMobileTel());
                    BaseApplication.getUserInfo().setEmail(psUser.getEmail());
                    BaseApplication.getUserInfo().setVisitor(AppConfig.getInstance().getBoolean("last_login_type"));
                }
                refreshUserInfo();
            }

            @Override
            public void onError(ErrorNetType type) {}
        }).bindLifecycle(this);
    }
}
