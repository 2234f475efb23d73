/*
 * Builds the account screen: a header with the user's name, account, avatar, organization code and
 * optional points, an account-risk banner, and a grouped menu list. onCreateView binds the views,
 * fills the header from the cached user info in BaseApplication, then wires the click handlers.
 * refreshUserInfo repaints the header and ends by calling initData, which rebuilds the menu
 * groups. loadData and onVisible fetch the user profile from the server, copy it into the shared
 * LoginUserInfo and repaint again. The groups list, messageCount, orderCount and psUser are shared
 * by these methods and the network callbacks. A menu click navigates through ARouter with the
 * item's bundle, and clicking an item marked new stores a preference flag and rebuilds the menu.
 */
package com.priberel.libhomeplus.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.mqtt.MqttManager;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libcreateplant.helper.CreatePlantRouter;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.usercenter.UserCenterMenuAdapter;
import com.priberel.libhomeplus.bean.usercenter.GroupBean;
import com.priberel.libhomeplus.bean.usercenter.MenuItemBean;
import com.priberel.libhomeplus.bean.usercenter.PsUserBean;
import com.priberel.libhomeplus.ui.HomePlusMainActivity;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Overrides the loadData, onVisible and onConvertibleLoaded hooks of BaseMineFragment and keeps
 * every view and adapter reference as a field, so these stay null until initView runs.
 */
public class MineFragment extends BaseMineFragment {

    private RecyclerView menuRecycler;

    private UserCenterMenuAdapter menuAdapter;
    private TextView userNameText;
    private TextView userContactText;
    private ImageView userIconImage;
    private TextView orgCodeText;//机构码
    private TextView orgNameText;//归属公司on
    private TextView copyOrgCodeText;//复制机构码
    private TextView infoOrgCodeText;//机构码说明
    private LinearLayout pointLayout;
    private TextView pointText;
    private TextView pointTileText;

    private View headView;
    private View pwTipView;
    private FontIconView closeIcon;//关闭提醒
    private TextView accountText;//账户安全提醒
    private TextView notResetText;//提醒文字
    private TextView setText;//去设置

    /**
     * The same list instance is given to the adapter in initView and again through setGroups;
     * initData clears it and refills it in place, so adapter positions index straight into it.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();

    /**
     * Set from outside through setMessageCount; initData copies it into the message center item as
     * both its count and the msg_count bundle extra.
     */
    private int messageCount;
    /**
     * Written only by the requestOrderCount callback, which does not rebuild the menu, so a new
     * value appears at the next initData call.
     */
    private int orderCount;

    /**
     * Latest profile from getPsUser; it is null before the first successful response or when the
     * result data is null, and refreshUserInfo then hides the organization code row.
     */
    private PsUserBean psUser;

    /**
     * Must run after initView, because it dereferences menuAdapter, headView, closeIcon and
     * setText.
     */
    private void initAction() {

        menuAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Positions come from the adapter built on this same groups list, so they address
                // the item that was tapped.
                MenuItemBean item = groups.get(groupPosition).get(childPosition);
                if (item == null) {
                    return;
                }

                //统计
                if (!TextUtils.isEmpty(item.getAnalysisKey())) {
                    // Items built with an empty analytics key, such as the mall entry, send no
                    // event.
                    AnalyticsTracker.getInstance().onEvent(item.getAnalysisKey());
                }

                // The item's router path picks the target screen; extras such as web_app_id for
                // the web container or from for the scan screen travel in the item's bundle.
                Postcard postcard = ARouter.getInstance().build(item.getRouter());
                if (item.getBundle() != null) {
                    postcard.with(item.getBundle());
                }
                postcard.navigation();

                // Only items marked new carry an spKey. Storing true makes the next initData skip
                // the new marker, and the immediate rebuild clears the badge and posts
                // show_tab_new again.
                if (!TextUtils.isEmpty(item.getSpKey())) {
                    PreferenceHelper.getInstance().putBoolean(item.getSpKey(), true);
                    initData();
                }

                // Matches on the localized display name of the WLAN configuration item and sets
                // from to 5, the same value initData puts in that item's bundle.
                if (TextUtils.equals(item.getName(), ResourceUtils.getStringByKey("I18N_MENU_NAME_10000103"))) {
                    CreatePlantRouter.INSTANCE.setFrom(5);
                }
            }
        });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same permission check that gates the general info menu entry, so the
                // header opens account info only when that entry is shown.
                if (FeatureSwitch.hasPermission("801103101", false)) {
                    ARouter.getInstance().build("/homeplus/AccountInfoActivity").navigation();
                    AnalyticsTracker.getInstance().onEvent("More-UserInfo");
                }
            }
        });
        closeIcon.setOnClickListener(v -> onCloseTipClick(v));
        setText.setOnClickListener(v -> onSecurityClick(v));

    }

    /**
     * The order of the add calls sets the display order: profile, order, shop, device, app,
     * settings, then a trailing empty group. The shop, device, app and settings groups are added
     * only when they have children. Any count shown comes from the current messageCount and
     * orderCount fields.
     */
    private void initData() {
        groups.clear();

        if (FeatureSwitch.hasPermission("801103101", false)) {
            GroupBean country = new GroupBean();
            MenuItemBean info = new MenuItemBean("&#xe616;", ResourceUtils.getStringByKey("I18N_COMMON_GENERAL_INFO"), "/homeplus/AccountInfoActivity", "More-Profile");
            // When the profile reports lack_of_information as "1", the entry gets an error_tip
            // extra holding the to-be-completed text.
            if ("1".equals(BaseApplication.getUserInfo().getLack_of_information())) {
                Bundle bundle = new Bundle();
                bundle.putString("error_tip", ResourceUtils.getStringByKey("I18N_COMMON_TO_BE_COMPLETED"));
                info.setBundle(bundle);
            }

            country.addChildren(info);
            groups.add(country);
        }

        if (FeatureSwitch.hasPermission("801104103", false)) {
            GroupBean order = new GroupBean();
            MenuItemBean orderItem = new MenuItemBean("&#xe6fc;", ResourceUtils.getStringByKey("I18N_COMMON_MY_ORDER"), "/jsbridge/BridgeWebViewActivity", "More-Profile");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "911");
            orderItem.setBundle(bundle);
            // A count of 0, the value before any response, leaves the item without a count.
            if (orderCount != 0) {
                orderItem.setCount(orderCount);
            }

            order.addChildren(orderItem);
            // Each rebuild sends a new order-count request; the parsed value lands in orderCount
            // and shows at the following rebuild through the check above.
            requestOrderCount(order, orderItem);
            groups.add(order);
        }

        GroupBean shop = new GroupBean();
        if (FeatureSwitch.isEnabled("801104103")) {
            MenuItemBean shopItem = new MenuItemBean("&#xe71f;", ResourceUtils.getStringByKey("I18N_COMMON_TRAFFIC_RECHARAGE"), "/jsbridge/BridgeWebViewActivity", "More-DataRecharge");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "901");
            shopItem.setBundle(bundle);

            shop.addChildren(shopItem);
        }
        if (FeatureSwitch.isEnabled("801103116")) {
            MenuItemBean mall = new MenuItemBean("&#xe782;", ResourceUtils.getStringByKey("I18N_COMMON_SUNGROW_MALL"), "/jsbridge/BridgeWebViewActivity", "");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "924");
            mall.setBundle(bundle);
            shop.addChildren(mall);
        }
        if (CollectionUtils.isNotEmpty(shop.getChildren())) {
            groups.add(shop);
        }

        GroupBean device = new GroupBean();
        // Set to true when any device item below is marked new, then posted at the end of
        // initData.
        boolean showTabNew = false;
        if (FeatureSwitch.hasPermission("801103102", false)) {
            MenuItemBean scan = new MenuItemBean("&#xe626;", ResourceUtils.getStringByKey("I18N_MENU_NAME_10000103"), "/createplant1/ScanWiFiSnActivity", "More-WlanConfig");
            Bundle bundle = new Bundle();
            bundle.putInt("from", 5);
            scan.setBundle(bundle);

            device.addChildren(scan);
        }

        // The preference is set to true before the local access item is added, whether or not the
        // user is a visitor.
        AppConfig.getInstance().putBoolean("is_remote_login", true);
        device.addChildren(new MenuItemBean("&#xe70f;", ResourceUtils.getStringByKey("I18N_COMMON_DIRECT_LOGIN"), "/createstation/ScanConnectActivity", "More-LocalAccess"));

        if (!BaseApplication.getUserInfo().isVisitor()) {
            AppConfig.getInstance().putBoolean("is_remote_login", true);
            device.addChildren(new MenuItemBean("&#xe6b9;", ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD), "/app/FirmwareDownloadActivity", "More-SguDownload"));
        }

        if (FeatureSwitch.isEnabled("801103108")) {
            MenuItemBean diagnose = new MenuItemBean("&#xe689;", ResourceUtils.getStringByKey("I18N_INSIGHT_IV_DIAGNOSE"), "/jsbridge/BridgeWebViewActivity", "More-IVSmartDiagnose");
            device.addChildren(diagnose);
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "902");
            diagnose.setBundle(bundle);
            // While the flag_iv_scan preference is false, as on first use, the item is marked new
            // and given that key so the click handler can set it.
            if (!PreferenceHelper.getInstance().getBoolean("flag_iv_scan", false)) {
                diagnose.setNew(true);
                diagnose.setSpKey("flag_iv_scan");
            }
            if (diagnose.isNew()) {
                showTabNew = true;
            }
        }
        if (FeatureSwitch.isEnabled("801103110")) {
            MenuItemBean secondData = new MenuItemBean("&#xe6ba;", ResourceUtils.getString(R.string.I18N_COMMON_SECOND_DATA), "/jsbridge/BridgeWebViewActivity", "More-LiveData");
            device.addChildren(secondData);
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "907");
            secondData.setBundle(bundle);
            if (!PreferenceHelper.getInstance().getBoolean("flag_second_data", false)) {
                secondData.setNew(true);
                secondData.setSpKey("flag_second_data");
            }
            // Combines this result with the diagnose item's result so that either new item sets
            // the flag.
            if (showTabNew || secondData.isNew()) {
                showTabNew = true;
            }
        }
        if (CollectionUtils.isNotEmpty(device.getChildren())) {
            groups.add(device);
        }

        GroupBean app = new GroupBean();
        if (FeatureSwitch.isEnabled("801103107")) {
            MenuItemBean msg = new MenuItemBean("&#xe68a;", ResourceUtils.getStringByKey("I18N_COMMON_MESSAGE_CENTER"), "/jsbridge/BridgeWebViewActivity", "More-MessageCenter");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "904");
            // The same messageCount goes into the bundle for the target page and into the item's
            // visible count.
            bundle.putInt("msg_count", messageCount);
            msg.setBundle(bundle);
            msg.setCount(messageCount);

            app.addChildren(msg);
        }

        if (FeatureSwitch.hasPermission("801103105110", false)) {
            MenuItemBean spMI = new MenuItemBean("&#xe6f1;", ResourceUtils.getStringByKey("I18N_COMMON_MY_SERVICE_PROVIDER"), "/jsbridge/BridgeWebViewActivity", "More-MyServiceProvider");
            Bundle spBundle = new Bundle();
            spBundle.putString("web_app_id", "906");
            spMI.setBundle(spBundle);
            app.addChildren(spMI);
        }
        if (FeatureSwitch.hasPermission("801103104", false)) {
            MenuItemBean faq = new MenuItemBean("&#xe637;", ResourceUtils.getStringByKey("I18N_COMMON_MINE_FAQ"), "/app/WebViewActivity", "More-FAQ");
            Bundle bundle = new Bundle();
            String title = ResourceUtils.getString(R.string.I18N_COMMON_MINE_FAQ);
            // The FAQ page opens in the plain web view route with an explicit url and title rather
            // than a web_app_id.
            bundle.putString("url", URLConstant.getiSolarCloudFaqUrl());
            bundle.putString("title", title);
            faq.setBundle(bundle);

            app.addChildren(faq);
        }

        if (FeatureSwitch.isEnabled("801103109")) {
            MenuItemBean feedback = new MenuItemBean("&#xe68b;", ResourceUtils.getStringByKey("I18N_COMMON_FEEDBACK"), "/jsbridge/BridgeWebViewActivity", "More-Feedback");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "903");
            feedback.setBundle(bundle);
            // Marks the feedback entry as beta.
            feedback.setBeta(true);

            app.addChildren(feedback);
        }

        if (CollectionUtils.isNotEmpty(app.getChildren())) {
            groups.add(app);
        }

        GroupBean setting = new GroupBean();
        if (FeatureSwitch.hasPermission("801103105", false)) {
            setting.addChildren(new MenuItemBean("&#xe63b;", ResourceUtils.getStringByKey("I18N_COMMON_SET"), "/homeplus/SettingActivity", "More-Settings"));
        }
        if (CollectionUtils.isNotEmpty(setting.getChildren())) {
            groups.add(setting);
        }

        // Added without any condition, so groups is never empty after initData.
        GroupBean airPanelNewPage = new GroupBean();

        groups.add(airPanelNewPage);
        // Passes the refilled list, the same instance the adapter already holds, so the adapter
        // can refresh.
        menuAdapter.setGroups(groups);

        // Posts a Pair keyed show_tab_new carrying whether any device item is still marked new.
        EventBus.getDefault().post(new Pair<>("show_tab_new", showTabNew));
    }

    /**
     * Binds every field view and creates the adapter over groups. It must run before
     * refreshUserInfo or initAction does real work, since both use these fields.
     */
    private void initView(View view) {
        menuRecycler = view.findViewById(R.id.rv_menu);
        userNameText = view.findViewById(R.id.tv_user_name);
        userContactText = view.findViewById(R.id.tv_user_contact);
        userIconImage = view.findViewById(R.id.iv_user_icon);
        orgCodeText = view.findViewById(R.id.tv_orgCode_userCenterHeader);
        orgNameText = view.findViewById(R.id.tv_orgUserCenterHeader);
        copyOrgCodeText = view.findViewById(R.id.tv_copyOrgCode_userCenterHeader);
        infoOrgCodeText = view.findViewById(R.id.tv_infoOrgCode_userCenterHeader);

        pointLayout = view.findViewById(R.id.point_layout);
        pointText = view.findViewById(R.id.tv_point);
        pointTileText = view.findViewById(R.id.tv_point_tile);

        headView = view.findViewById(R.id.view_head);
        pwTipView = view.findViewById(R.id.include_pw_tip);
        closeIcon = view.findViewById(R.id.tv_close);
        accountText = view.findViewById(R.id.tv_account);
        notResetText = view.findViewById(R.id.tv_not_reset);
        setText = view.findViewById(R.id.tv_set);

        menuAdapter = new UserCenterMenuAdapter(getContext(), groups);
        menuRecycler.setAdapter(menuAdapter);
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // With points enabled, the row shows "--" until onConvertibleLoaded supplies a value, and
        // tapping it opens points through MqttManager.
        if (MqttManager.getInstance().isPointsEnabled()) {
            pointLayout.setVisibility(View.VISIBLE);
            pointTileText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POINTS) + ":");
            pointText.setText("--");
            pointLayout.setOnClickListener(view1 -> MqttManager.getInstance().openPoints(getActivity()));
        } else {
            pointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 复制机构码
     *
     * @param view
     */
    private void onCopyOrgCodeClick(View view) {
        // The listener is attached only in the refreshUserInfo branch where psUser, its org info
        // and its org code are all present.
        ClipboardUtils.copyText(view.getContext(), psUser.getUserOrgInfo().getOrgCode());
    }

    private void onOrgCodeInfoClick(View view) {
        // A single-button dialog with no title that shows the organization code explanation.
        new CommonDialog(requireContext())
                .setNoTitle()
                .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
                .setSingleButton(true)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE_TIP)).create().show();
    }


    /**
     * Takes no arguments; all state is loaded later through refreshUserInfo, loadData and
     * onVisible.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    /**
     * Resets the host activity's search view for two indexes first, when the host is
     * HomePlusMainActivity, then fetches the profile for the current user id.
     */
    private void requestPsUser() {
        if (getActivity() instanceof HomePlusMainActivity) {
            ((HomePlusMainActivity) getActivity()).applySearchView(2, null);
            ((HomePlusMainActivity) getActivity()).applySearchView(1, null);
        }
        HttpRequest.getPsUser(BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<PsUserBean>() {
            @Override
            public void onSuccess(JsonResults<PsUserBean> results) {
                // Stored even when null, which makes refreshUserInfo hide the organization code
                // row.
                psUser = results.getResult_data();
                if (psUser != null) {
                    BaseApplication.getUserInfo().setCountryid(psUser.getCountryId());
                    BaseApplication.getUserInfo().setPhoto_url(psUser.getPhotoUrl());
                    BaseApplication.getUserInfo().setUser_account(psUser.getUserAccount());
                    BaseApplication.getUserInfo().setUser_name(psUser.getUserName());
                    BaseApplication.getUserInfo().setLack_of_information(psUser.getLackOfInformation());
                    BaseApplication.getUserInfo().setMobile_tel(psUser.getMobileTel());
                    BaseApplication.getUserInfo().setEmail(psUser.getEmail());
                    // The visitor flag comes from the locally stored last_login_type preference,
                    // not from the server response.
                    BaseApplication.getUserInfo().setVisitor(AppConfig.getInstance().getBoolean("last_login_type"));
                }

                // Runs after every successful response, including one with null data, so the
                // header and menu are repainted from the shared user info.
                refreshUserInfo();
            }
        }).bindLifecycle(this);
    }

    private void refreshUserInfo() {
        // Fields are null before initView, and this method can also be reached from the network
        // callback, so it returns without touching any views.
        if (userNameText == null) {
            return;
        }

        // A non-empty logo URL switches the header to a white background with dark text.
        if (!TextUtils.isEmpty(BaseApplication.getUserInfo().getLogo_https_url())) {
            headView.setBackgroundColor(getResources().getColor(R.color.white));
            userNameText.setTextColor(getResources().getColor(R.color.color333));
            userContactText.setTextColor(getResources().getColor(R.color.color333));
        }
        LoginUserInfo user = BaseApplication.getUserInfo();
        // Visitors see a masked name and no contact line; other users see their name and account.
        if (BaseApplication.getUserInfo().isVisitor()) {
            userNameText.setText("*****");
            userContactText.setVisibility(View.GONE);
        } else {
            userNameText.setText(user.getUser_name());
            userContactText.setText(user.getUser_account());
        }

        Glide.with(getContext())
                .load(user.getPhoto_url())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_icon))
                .into(userIconImage);
        // The label text depends on the role, but the row stays hidden for owners because of the
        // check below.
        String company = ResourceUtils.getStringByKey(BaseApplication.getUserInfo().isOwnerRole() ? "I18N_COMMON_OWNERS" : "I18N_MENU_NAME_10000144");
        orgNameText.setText(company);
        // The organization row is hidden for owners and whenever the organization code is missing.
        // Otherwise it shows the code label, a colon and the code, and the copy and info actions
        // are attached.
        if (BaseApplication.getUserInfo().isOwnerRole() || psUser == null || psUser.getUserOrgInfo() == null || TextUtils.isEmpty(psUser.getUserOrgInfo().getOrgCode())) {
            orgCodeText.setVisibility(View.GONE);
            orgNameText.setVisibility(View.GONE);
            copyOrgCodeText.setVisibility(View.GONE);
            infoOrgCodeText.setVisibility(View.GONE);
        } else {
            orgCodeText.setVisibility(View.VISIBLE);
            orgNameText.setVisibility(View.VISIBLE);
            copyOrgCodeText.setVisibility(View.VISIBLE);
            infoOrgCodeText.setVisibility(View.VISIBLE);
            orgCodeText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + psUser.getUserOrgInfo().getOrgCode());
            copyOrgCodeText.setOnClickListener(view -> onCopyOrgCodeClick(view));
            infoOrgCodeText.setOnClickListener(view -> onOrgCodeInfoClick(view));
        }
        // Rebuilds the menu last so items that depend on user info, such as the to-be-completed
        // tip and the firmware entry for non-visitors, follow the updated values.
        initData();
    }

    /**
     * The order and orderItem parameters are not used in the body; the response only updates
     * orderCount.
     */
    private void requestOrderCount(GroupBean order, MenuItemBean orderItem) {
        HttpRequest.queryOrderCenterObjForUser(BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                // A count of "3" gives 3. If the count key is missing, parseInt receives null and
                // throws NumberFormatException, which is caught and leaves orderCount unchanged.
                try {
                    if (results.getResult_data() != null)
                        orderCount = Integer.parseInt(results.getResult_data().get("count"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips visitors. It collects up to two warnings, a weak stored password and an unbound phone
     * or email, and shows the banner when at least one applies.
     */
    private void checkAccountRisk() {
        if (BaseApplication.getUserInfo().isVisitor()) {
            return;
        }
        List<String> list = new ArrayList<>();
        String pwd = AppConfig.getInstance().getString("pwd");
        if (StringUtils.isWeakPassword(pwd))
            list.add(ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE3));
        if (BaseApplication.getUserInfo().getIsValidMobileEmail() == LoginUserInfo.ValidModel.UNBOND) {
            list.add(ResourceUtils.getString(R.string.I18N_COMMON_UNBOUND_PHONE_MAILBOX_ALL));
        }
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Two warnings become numbered lines such as "1.first" and "2.second" separated by a
            // newline; a single warning is shown without a number.
            if (list.size() == 2) {
                builder.append("1.");
                builder.append(list.get(0));
                builder.append("\n");
                builder.append("2.");
                builder.append(list.get(1));
            } else if (list.size() == 1) {
                builder.append(list.get(0));
            }
            pwTipView.setVisibility(View.VISIBLE);
            notResetText.setVisibility(View.VISIBLE);
            accountText.setText(ResourceUtils.getStringByKey("I18N_COMMON_CURRENT_ACCOUNT_RISKY"));
            notResetText.setText(builder.toString());
            // Posted only when a warning exists; onCloseTipClick posts the matching Hide_Tab_Msg.
            EventBus.getDefault().post("Show_Tab_Msg");
        }
    }

    /**
     * 屏蔽账户安全提醒
     *
     * @param view
     */
    private void onCloseTipClick(View view) {
        // Hides the banner for the current view only; the next checkAccountRisk run can show it
        // again.
        pwTipView.setVisibility(View.GONE);
        EventBus.getDefault().post("Hide_Tab_Msg");
    }

    /**
     * 添加跳转账户安全
     *
     * @param view
     */
    private void onSecurityClick(View view) {
        // Builds the security page URL from the base address plus lang, appkey, userId and token
        // query parameters taken from the resources, constants and current user info.
        String securityUrl = URLConstant.getSecurityUrl() + "?lang=" + ResourceUtils.getString(R.string.I18N_COMMON_LANGUAGE)
                + "&appkey=" + SungrowConstants.APP_KEY
                + "&userId=" + BaseApplication.getUserInfo().getUser_id()
                + "&token=" + BaseApplication.getUserInfo().getToken();
        ARouter.getInstance().build("/app/AccountWebViewActivity")
                .withString("title", ResourceUtils.getStringByKey("I18N_COMMON_ACCOUNT_SECURITY"))
                .withString("url", securityUrl)
                .withBoolean("isUseWebTitle",true)
                .navigation(getActivity());
    }

    @Override
    protected void loadData() {
        // Checks account risk from cached values first, then refreshes the profile from the
        // server.
        checkAccountRisk();
        requestPsUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first because refreshUserInfo and initAction dereference the fields
        // it binds; refreshUserInfo then fills the header from cached data and builds the menu.
        View view = inflater.inflate(R.layout.fragment_homeplus_mine, container, false);
        initView(view);
        refreshUserInfo();
        initAction();
        return view;
    }

    @Override
    protected void onVisible() {
        // Refetches the profile each time the fragment becomes visible and posts refresh_msg on
        // the event bus.
        requestPsUser();
        EventBus.getDefault().post("refresh_msg");
    }

    /**
     * Rebuilds the menu at once so the new count shows; this needs initView to have run, since
     * initData calls menuAdapter.setGroups.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        initData();
    }


    @Override
    protected void onConvertibleLoaded(String points) {
        // Points can arrive before the view is bound, so the text is set only once pointText
        // exists.
        if (pointText != null) {
            pointText.setText(points);
        }
    }

}
