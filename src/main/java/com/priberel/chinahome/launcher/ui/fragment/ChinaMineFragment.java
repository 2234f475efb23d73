/*
 * Builds the personal-center screen: a header with the user's name, account, avatar, role label
 * and an optional organization code row, an optional points strip, an account-risk tip, and a
 * grouped menu whose entries depend on feature switches and login state. onCreateView binds the
 * views, and refreshUserInfo paints the header from the cached login info and then calls initData,
 * which rebuilds the shared groups list and hands it to the adapter. fetchPsUser runs on
 * visibility and in loadData; it copies the server's user record into the shared login info and
 * repaints through refreshUserInfo. messageCount and orderCount are held in fields and only take
 * effect on the next initData rebuild. initData also posts an EventBus Pair telling listeners
 * whether any menu item is marked new.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.chinahome.launcher.ui.activity.OldChinaHomePlusMainActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.mqtt.MqttManager;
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
import com.priberel.libhomeplus.ui.more.BaseMineFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PreferenceHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//中国区个人中心
public class ChinaMineFragment extends BaseMineFragment {
    private RecyclerView menuView;
    private TextView userNameView;
    private TextView userContactView;
    private ImageView userIconView;
    private TextView orgCodeView;
    private TextView copyOrgCodeView;
    private TextView infoOrgCodeView;

    private LinearLayout pointLayout;
    private TextView pointView, pointTileView;

    /**
     * pwTipView is the account-risk banner: showAccountRisk makes it visible and hideRiskTip hides
     * it.
     */
    private View headView, pwTipView;
    private FontIconView closeView;
    private TextView accountView, notResetView, orgUserView, setView;

    private UserCenterMenuAdapter menuAdapter;
    /**
     * The same list instance is given to the adapter in initView and again through setGroups.
     * initData clears and refills it in place, so the child click handler always indexes the
     * current menu by groupPosition.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();
    /**
     * Set only through setMessageCount and read only when initData builds the message item, so a
     * new value appears after the next rebuild.
     */
    private int messageCount;
    /**
     * Written by the queryOrderCount callback and read by initData. The badge therefore shows a
     * count fetched during an earlier rebuild; zero leaves the item without a count.
     */
    private int orderCount;//订单中心   订单数量

    /**
     * Stays null until fetchPsUser gets data, and a later response with no data sets it back to
     * null. The org-code row and its copy button are shown only when this holds a non-empty org
     * code.
     */
    private PsUserBean psUser; //用户信息

    public static ChinaMineFragment newInstance() {
        return new ChinaMineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before the other two calls, because it creates menuAdapter and the
        // header views that refreshUserInfo, initData and initAction use.
        View view = inflater.inflate(R.layout.fragment_homeplus_mine, container, false);
        initView(view);
        // Paints the header from the cached login info before any network data exists, and builds
        // the first menu through initData.
        refreshUserInfo();
        initAction();
        return view;
    }

    private void initAction() {
        menuAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // groupPosition and childPosition come from the adapter, which is backed by the
                // groups list, so they index the menu as it was last rebuilt.
                MenuItemBean itemBean = groups.get(groupPosition).get(childPosition);
                if (itemBean == null) {
                    return;
                }
                // Items built with an empty analytics key, such as the mall entry, are never
                // tracked.
                if (!TextUtils.isEmpty(itemBean.getAnalysisKey())) {
                    AnalyticsTracker.getInstance().track(itemBean.getAnalysisKey());
                }
                //跳转路由
                Postcard postcard = ARouter.getInstance().build(itemBean.getRouter());

                // Extras such as web_app_id, title or url go into the route only when the item
                // carries a Bundle.
                if (itemBean.getBundle() != null) {
                    postcard.with(itemBean.getBundle());
                }
                postcard.navigation();

                // Only items still marked new get an spKey. Writing true and then rebuilding
                // clears the new flag and recomputes the tab dot. For example, the first tap on
                // the IV diagnosis item stores flag_iv_scan=true, and the next rebuild no longer
                // marks it.
                if (!TextUtils.isEmpty(itemBean.getSpKey())) {
                    //表示已阅读，不需要被通知
                    PreferenceHelper.getInstance().putBoolean(itemBean.getSpKey(), true);
                    initData();
                }
                //电站配置导航：记录入口来源
                if (TextUtils.equals(itemBean.getName(), ResourceUtils.getStringByKey("I18N_MENU_NAME_10000103"))) {
                    CreatePlantRouter.INSTANCE.setFrom(5);
                }
            }
        });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens account info only under the same switch that adds the
                // general-info menu item; otherwise the click does nothing.
                if (FeatureSwitch.isEnabled("801103101", false)) {
                    ARouter.getInstance().build("/homeplus/AccountInfoActivity").navigation();
                    AnalyticsTracker.getInstance().track("More-UserInfo");
                }
            }
        });
        closeView.setOnClickListener(this::hideRiskTip); //app风险提示  关闭按钮
        setView.setOnClickListener(this::openAccountSecurity);//跳转账号安全
    }

    private void initData() {
        // Clearing first keeps repeated rebuilds from duplicating groups. Rebuilds come from item
        // clicks, setMessageCount and refreshUserInfo.
        groups.clear();

        GroupBean group1 = new GroupBean();
        // group1 is added even when it has no children, unlike the later groups, which are added
        // only when not empty.
        groups.add(group1);

        //完善信息
        if (FeatureSwitch.isEnabled("801103101", false)) {
            MenuItemBean generalInfoItem = new MenuItemBean("&#xe616;", ResourceUtils.getStringByKey("I18N_COMMON_GENERAL_INFO"), "/homeplus/AccountInfoActivity", "More-Profile");
            // A value of "1" attaches an error_tip extra, which then travels with the route when
            // the item is clicked. Any other value leaves the item without a bundle.
            if ("1".equals(BaseApplication.getLoginUserInfo().getLack_of_information())) {//缺少信息
                Bundle bundle1 = new Bundle();
                bundle1.putString("error_tip", ResourceUtils.getStringByKey("I18N_COMMON_TO_BE_COMPLETED"));
                generalInfoItem.setBundle(bundle1);
            }
            group1.addChildren(generalInfoItem);
        }

        //子账号管理
        if (FeatureSwitch.isEnabled("801103113", false))
            group1.addChildren(new MenuItemBean("&#xe6d0;", ResourceUtils.getStringByKey("I18N_COMMON_CHILD_ACCOUNT_MANAGE"), "/operation/account/OperaAccountActivity", "More-AccountManagement"));

        //消息中心
        GroupBean group2 = new GroupBean();
        if (FeatureSwitch.isVisible("801103107")) {
            // messageCount is used twice: as the visible badge through setCount, and as the
            // msg_count extra passed to the web page.
            MenuItemBean notifyItem = new MenuItemBean("&#xe68a;", ResourceUtils.getStringByKey("I18N_COMMON_MESSAGE_CENTER"), "/jsbridge/BridgeWebViewActivity", "More-MessageCenter");
            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "904");
            bundle.putInt("msg_count", messageCount);
            notifyItem.setBundle(bundle);
            notifyItem.setCount(messageCount);
            group2.addChildren(notifyItem);
        }

        // A group with no visible items is left out, so no empty section is drawn.
        if (CollectionUtils.isNotEmpty(group2.getChildren())) {
            groups.add(group2);
        }


        GroupBean group3 = new GroupBean();

        if (FeatureSwitch.isEnabled("801104103", false)) {//订单中心
            MenuItemBean orderItem = new MenuItemBean("&#xe6fc;", ResourceUtils.getStringByKey("I18N_COMMON_MY_ORDER"), "/jsbridge/BridgeWebViewActivity", "More-Profile");
            Bundle bundleOrder = new Bundle();
            bundleOrder.putString("web_app_id", "911");
            orderItem.setBundle(bundleOrder);
            // A count of 0 means either that no count has been fetched yet or that it is zero; in
            // both cases no badge is set.
            if (orderCount != 0)
                orderItem.setCount(orderCount);
            group3.addChildren(orderItem);
            // A request starts on every rebuild. Its result only updates orderCount, so this item
            // is not updated in place; the value shows on a later initData.
            queryOrderCount(group3, orderItem);
        }

        // Uses the same switch code as the order item, but checks it with isVisible instead of
        // isEnabled.
        if (FeatureSwitch.isVisible("801104103")) {
            //流量充值
            MenuItemBean rechargeItem = new MenuItemBean("&#xe71f;", ResourceUtils.getStringByKey("I18N_COMMON_TRAFFIC_RECHARAGE"), "/jsbridge/BridgeWebViewActivity", "More-DataRecharge");
            Bundle bundleRecharge = new Bundle();
            bundleRecharge.putString("web_app_id", "901");
            rechargeItem.setBundle(bundleRecharge);
            group3.addChildren(rechargeItem);
        }

        if (FeatureSwitch.isVisible("801103116")) {
            //新增商城
            MenuItemBean storetem = new MenuItemBean("&#xe782;", ResourceUtils.getStringByKey("I18N_COMMON_SUNGROW_MALL"), "/jsbridge/BridgeWebViewActivity", "");
            Bundle bundleStore = new Bundle();
            bundleStore.putString("web_app_id", "924");
            storetem.setBundle(bundleStore);
            group3.addChildren(storetem);
        }

        if (CollectionUtils.isNotEmpty(group3.getChildren())) {
            groups.add(group3);
        }


        GroupBean group5 = new GroupBean();

        if (FeatureSwitch.isEnabled("801103102", false)) {
            //电站配置导航
            MenuItemBean stationNav = new MenuItemBean("&#xe626;", ResourceUtils.getStringByKey("I18N_MENU_NAME_10000103"), "/createplant1/ScanWiFiSnActivity", "More-WlanConfig");
            Bundle bundle1 = new Bundle();
            // The "from" value 5 matches the value the click handler passes to CreatePlantRouter
            // for this item.
            bundle1.putInt("from", 5);
            stationNav.setBundle(bundle1);
            group5.addChildren(stationNav);
        }
        // Written on every rebuild. The direct-login item below is added unconditionally, so
        // group5 is never empty and the check further down always adds it.
        AppConfig.getInstance().putBoolean("is_remote_login", true);
        group5.addChildren(new MenuItemBean("&#xe70f;", ResourceUtils.getStringByKey("I18N_COMMON_DIRECT_LOGIN"), "/createstation/ScanConnectActivity", "More-LocalAccess"));

        // Visitors do not get the firmware download entry.
        if (!BaseApplication.getLoginUserInfo().isVisitor()) {
            AppConfig.getInstance().putBoolean("is_remote_login", true);
            group5.addChildren(new MenuItemBean("&#xe6b9;", ResourceUtils.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD), "/app/FirmwareDownloadActivity", "More-SguDownload"));
        }

        if (CollectionUtils.isNotEmpty(group5.getChildren())) {
            groups.add(group5);
        }

        GroupBean group6 = new GroupBean();
        if (FeatureSwitch.isEnabled("801103111", false)) {
            MenuItemBean statics = new MenuItemBean("&#xe6ce;", ResourceUtils.getStringByKey("I18N_COMMON_PLANT_STATISTICS"), "/manager/IndexActivity", "More-Statistic");
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceUtils.getStringByKey("I18N_COMMON_PLANT_STATISTICS"));
            statics.setBundle(bundle);

            group6.addChildren(statics);
        }
        if (FeatureSwitch.isEnabled("801103114", false)) {
            MenuItemBean statics = new MenuItemBean("&#xe612;", ResourceUtils.getStringByKey("I18N_COMMON_MAP_NAME"), "/chinahome/ChinaMapActivity", "More-Map");
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceUtils.getStringByKey("I18N_COMMON_MAP_NAME"));
            statics.setBundle(bundle);

            group6.addChildren(statics);
        }


        //新增i-v智能诊断
        boolean isDot = false;
        if (FeatureSwitch.isVisible("801103108")) {
            MenuItemBean ivItem = new MenuItemBean("&#xe689;", ResourceUtils.getStringByKey("I18N_INSIGHT_IV_DIAGNOSE"), "/jsbridge/BridgeWebViewActivity", "More-IVSmartDiagnose");
            group6.addChildren(ivItem);
            Bundle bundle1 = new Bundle();
            bundle1.putString("web_app_id", "902");
            ivItem.setBundle(bundle1);

            // The preference defaults to false, so an item counts as new until its key has been
            // written by a click.
            if (!PreferenceHelper.getInstance().getBoolean("flag_iv_scan", false)) {
                ivItem.setNew(true);
                ivItem.setSpKey("flag_iv_scan");
            }

            // isDot becomes true only when the IV item was marked new just above.
            if (ivItem.isNew()) {
                isDot = true;
            }
        }


        if (FeatureSwitch.isVisible("801103110")) {
            //新增秒级数据
            MenuItemBean secondDataItem = new MenuItemBean("&#xe6ba;", ResourceUtils.getString(R.string.I18N_COMMON_SECOND_DATA), "/jsbridge/BridgeWebViewActivity", "More-LiveData");
            group6.addChildren(secondDataItem);
            Bundle secondDataBundle = new Bundle();
            secondDataBundle.putString("web_app_id", "907");
            secondDataItem.setBundle(secondDataBundle);

            if (!PreferenceHelper.getInstance().getBoolean("flag_second_data", false)) {
                secondDataItem.setNew(true);
                secondDataItem.setSpKey("flag_second_data");
            }

            // Keeps an earlier true or takes this item's state. For example, if IV is already read
            // but second data is unread, isDot is true; if both are read, it is false. If this
            // switch is off, isDot keeps its IV value.
            if (isDot || secondDataItem.isNew()) {
                isDot = true;
            } else {
                isDot = false;
            }
        }

        if (CollectionUtils.isNotEmpty(group6.getChildren())) {
            groups.add(group6);
        }

        //预留分组，暂无菜单
        GroupBean group4 = new GroupBean();
        // group4 never gets children, so this check never adds it.
        if (CollectionUtils.isNotEmpty(group4.getChildren())) {
            groups.add(group4);
        }

        GroupBean group7 = new GroupBean();

        //我的服务商
        if (FeatureSwitch.isEnabled("801103105110", false)) {
            MenuItemBean providerItem = new MenuItemBean("&#xe6f1;", ResourceUtils.getStringByKey("I18N_COMMON_MY_SERVICE_PROVIDER"), "/jsbridge/BridgeWebViewActivity", "More-MyServiceProvider");
            Bundle providerBundle = new Bundle();
            providerBundle.putString("web_app_id", "906");
            providerItem.setBundle(providerBundle);
            group7.addChildren(providerItem);
        }

        // The params map is serialized with fastjson into a JSON object holding page and
        // pageSource, and is passed as the web_app_param extra.
        if (FeatureSwitch.isEnabled("801103115", false)) {
            Map<String, String> params = new HashMap<>();
            params.put("page", "videoList");
            params.put("pageSource", "more");
            //新增懒人教程
            MenuItemBean lazy = new MenuItemBean("&#xe736;", ResourceUtils.getStringByKey("I18N_COMMON_MENU_LAZY_GUIDE"), "/jsbridge/BridgeWebViewActivity", "More-Teach");
            Bundle bundle2 = new Bundle();
            bundle2.putString("web_app_id", "922");
            bundle2.putString("web_app_param", JSON.toJSONString(params));
            lazy.setBundle(bundle2);
            group7.addChildren(lazy);
        }

        //新增意见反馈
        if (FeatureSwitch.isVisible("801103109")) {
            MenuItemBean feedBackItem = new MenuItemBean("&#xe68b;", ResourceUtils.getStringByKey("I18N_COMMON_FEEDBACK"), "/jsbridge/BridgeWebViewActivity", "More-Feedback");

            Bundle bundle = new Bundle();
            bundle.putString("web_app_id", "903");
            feedBackItem.setBundle(bundle);
            // Marks the feedback entry as beta for the adapter to render.
            feedBackItem.setBeta(true);
            group7.addChildren(feedBackItem);
        }
        if (FeatureSwitch.isEnabled("801103104", false)) {
            MenuItemBean faq = new MenuItemBean("&#xe637;", ResourceUtils.getStringByKey("I18N_COMMON_MINE_FAQ"), "/app/WebViewActivity", "More-FAQ");
            Bundle dataBundle = new Bundle();

            // The generic web view receives the FAQ address and title as plain url and title
            // extras rather than a web_app_id.
            String faqUrl = URLConstant.getiSolarCloudFaqUrl();
            String title = ResourceUtils.getString(R.string.I18N_COMMON_MINE_FAQ);
            dataBundle.putString("url", faqUrl);
            dataBundle.putString("title", title);
            faq.setBundle(dataBundle);

            group7.addChildren(faq);
        }
        if (CollectionUtils.isNotEmpty(group7.getChildren())) {
            groups.add(group7);
        }


        GroupBean group8 = new GroupBean();

        //设置
        if (FeatureSwitch.isEnabled("801103105", false))
            group8.addChildren(new MenuItemBean("&#xe63b;", ResourceUtils.getStringByKey("I18N_COMMON_SET"), "/homeplus/SettingActivity", "More-Settings"));

        if (CollectionUtils.isNotEmpty(group8.getChildren())) {
            groups.add(group8);
        }
        // An empty group is always appended last, without the emptiness check used for the others.
        groups.add(new GroupBean());

        // Passes the same list instance the adapter already holds, after it has been refilled.
        menuAdapter.setGroups(groups);

        //底部导航栏小红点
        EventBus.getDefault().post(new Pair<>("show_tab_new", isDot));
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible, it reloads the user record and posts the
        // "refresh_msg" string event.
        fetchPsUser();
        EventBus.getDefault().post("refresh_msg");
    }
    private void initView(View parentView) {
        menuView = parentView.findViewById(R.id.rv_menu);
        userNameView = parentView.findViewById(R.id.tv_user_name);
        userContactView = parentView.findViewById(R.id.tv_user_contact);
        userIconView = parentView.findViewById(R.id.iv_user_icon);
        orgCodeView = parentView.findViewById(R.id.tv_orgCode_userCenterHeader);
        copyOrgCodeView = parentView.findViewById(R.id.tv_copyOrgCode_userCenterHeader);
        infoOrgCodeView = parentView.findViewById(R.id.tv_infoOrgCode_userCenterHeader);

        pointLayout = parentView.findViewById(R.id.point_layout);
        pointView = parentView.findViewById(R.id.tv_point);
        pointTileView = parentView.findViewById(R.id.tv_point_tile);

        headView = parentView.findViewById(R.id.view_head);
        pwTipView = parentView.findViewById(R.id.include_pw_tip);
        closeView = parentView.findViewById(R.id.tv_close);
        accountView = parentView.findViewById(R.id.tv_account);
        notResetView = parentView.findViewById(R.id.tv_not_reset);
        setView = parentView.findViewById(R.id.tv_set);
        orgUserView = parentView.findViewById(R.id.tv_orgUserCenterHeader);

        // The adapter receives the groups field itself, which initData later refills.
        menuAdapter = new UserCenterMenuAdapter(getContext(), groups);
        menuView.setAdapter(menuAdapter);
        menuView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The points strip appears only when MqttManager reports points as enabled. It shows "--"
        // until onConvertibleLoaded supplies the value.
        if (MqttManager.getInstance().isPointsEnabled()) {
            pointLayout.setVisibility(View.VISIBLE);
            pointTileView.setText(ResourceUtils.getString(R.string.I18N_COMMON_POINTS) + ":");
            pointView.setText("--");

            pointLayout.setOnClickListener(v -> {
                //积分规则
                MqttManager.getInstance().openPointsRule(getActivity());
            });
        } else {
            pointLayout.setVisibility(View.GONE);
        }

    }

    //复制组织编码
    private void copyOrgCode(View view) {
        // Reads psUser without a null check. The copy button gets this listener only in
        // refreshUserInfo's branch where the org code is non-empty.
        ClipboardUtils.copy(view.getContext(), psUser.getUserOrgInfo().getOrgCode());
    }

    //组织编码说明弹窗
    private void showOrgCodeTip(View view) {
        // A message dialog with a single close button and no action beyond dismissing.
        new CommonDialog(requireContext()).builder().setButtonText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE")).setSingleButton(true)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE_TIP))
                .build()
                .show();
    }

    //    获取用户信息
    private void fetchPsUser() {
        // When hosted by OldChinaHomePlusMainActivity, calls openStationTab with 2 and then 1
        // before the request; other hosts skip this.
        if (getActivity() instanceof OldChinaHomePlusMainActivity) {
            ((OldChinaHomePlusMainActivity) getActivity()).openStationTab(2, null);
            ((OldChinaHomePlusMainActivity) getActivity()).openStationTab(1, null);
        }

        // Requests the record for the cached user id. bindLifecycle ties the request to this
        // fragment's lifecycle.
        HttpRequest.getPsUser(
                BaseApplication.getLoginUserInfo().getUser_id(),
                new HttpGlobalHandlerCallback<PsUserBean>() {
                    @Override
                    public void onSuccess(JsonResults<PsUserBean> results) {
                        // A response without data sets psUser to null, and the header is still
                        // repainted below.
                        psUser = results.getResult_data();

                        if (psUser != null) {
                            // Copying into the shared login info lets later reads, including
                            // refreshUserInfo and initData's lack_of_information check, see the
                            // server values. The visitor flag comes from the stored
                            // last_login_type, not from the response.
                            BaseApplication.getLoginUserInfo().setCountryid(psUser.getCountryId());
                            BaseApplication.getLoginUserInfo().setPhoto_url(psUser.getPhotoUrl());
                            BaseApplication.getLoginUserInfo().setUser_account(psUser.getUserAccount());
                            BaseApplication.getLoginUserInfo().setUser_name(psUser.getUserName());
                            BaseApplication.getLoginUserInfo().setLack_of_information(psUser.getLackOfInformation());
                            BaseApplication.getLoginUserInfo().setMobile_tel(psUser.getMobileTel());
                            BaseApplication.getLoginUserInfo().setEmail(psUser.getEmail());
                            BaseApplication.getLoginUserInfo().setVisitor(AppConfig.getInstance().getBoolean("last_login_type"));
                        }
                        // Runs even when psUser is null. The header is then repainted from cached
                        // info, with the org-code row hidden.
                        refreshUserInfo();
                    }

                }
        ).bindLifecycle(this);
    }

    //刷新用户信息
    private void refreshUserInfo() {
        // Before initView has run, the views are null, so nothing is painted and the menu is not
        // rebuilt.
        if (userNameView == null)
            return;

        //定制logo时头部改为白底深色字
        if (!TextUtils.isEmpty(BaseApplication.getLoginUserInfo().getLogo_https_url())) {
            headView.setBackgroundColor(getResources().getColor(R.color.white));
            userNameView.setTextColor(getResources().getColor(R.color.color333));
            userContactView.setTextColor(getResources().getColor(R.color.color333));
        }

        LoginUserInfo userInfo = BaseApplication.getLoginUserInfo();
        // Visitors see a masked name, and the contact line is hidden.
        if (BaseApplication.getLoginUserInfo().isVisitor()) {
            userNameView.setText("*****");
            userContactView.setVisibility(View.GONE);
        } else {
            userNameView.setText(userInfo.getUser_name());
            userContactView.setText(userInfo.getUser_account());

        }
        // Loads the avatar URL cropped into a circle, with default_icon shown while loading.
        Glide.with(getContext())
                .load(userInfo.getPhoto_url())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_icon))
                .into(userIconView);

        // Owners get the owner label; every other role gets the alternate menu-name label.
        String txt_company = BaseApplication.getLoginUserInfo().isOwnerRole() ? ResourceUtils.getStringByKey("I18N_COMMON_OWNERS") : ResourceUtils.getStringByKey("I18N_MENU_NAME_10000144");
        orgUserView.setText(txt_company);

        // The org-code row needs a non-owner with a non-empty org code. An owner never sees it,
        // even when psUser has one.
        if (!BaseApplication.getLoginUserInfo().isOwnerRole() && (psUser != null && psUser.getUserOrgInfo() != null && !TextUtils.isEmpty(psUser.getUserOrgInfo().getOrgCode()))) {
            orgCodeView.setVisibility(View.VISIBLE);
            copyOrgCodeView.setVisibility(View.VISIBLE);
            infoOrgCodeView.setVisibility(View.VISIBLE);

            // The text is the label, a localized colon, and then the code.
            orgCodeView.setText(ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + psUser.getUserOrgInfo().getOrgCode());
            copyOrgCodeView.setOnClickListener(this::copyOrgCode);
            infoOrgCodeView.setOnClickListener(this::showOrgCodeTip);
        } else {
            orgCodeView.setVisibility(View.GONE);
            copyOrgCodeView.setVisibility(View.GONE);
            infoOrgCodeView.setVisibility(View.GONE);
        }


        // The menu is rebuilt last so the general-info error tip reflects lack_of_information as
        // just copied from the server.
        initData();
    }

    //订单中心   订单数量
    private void queryOrderCount(GroupBean group3, MenuItemBean itemBean) {
        HttpRequest.queryOrderCenterObjForUser(BaseApplication.getLoginUserInfo().getUser_id(), new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                try {
                    // Null data leaves orderCount unchanged. A missing or non-numeric "count"
                    // makes parseInt throw NumberFormatException, which is caught, so the old
                    // value is kept.
                    if (results.getResult_data() != null)
                        orderCount = Integer.parseInt(results.getResult_data().get("count"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    展示账号风险
    private void showAccountRisk() {
        // Visitors never see the risk banner.
        if (BaseApplication.getLoginUserInfo().isVisitor()) {
            return;
        }
        List<String> tip = new ArrayList<>();
        //系列密码不符合规则
        boolean isLowPwd = StringUtils.isWeakPassword(AppConfig.getInstance().getString("pwd"));
        if (isLowPwd) {
            tip.add(ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE3));
        }

        //手机号和邮箱都没绑定
        if (BaseApplication.getLoginUserInfo().getIsValidMobileEmail() == LoginUserInfo.ValidModel.UNBOND) {
            tip.add(ResourceUtils.getString(R.string.I18N_COMMON_UNBOUND_PHONE_MAILBOX_ALL));
        }

        if (tip.size() > 0) {
            //是否提示文案
            StringBuilder builderTip = new StringBuilder();

            // Two tips are numbered, giving "1.<weak password>" and "\n2.<unbound>"; a single tip
            // is shown without a number.
            if (tip.size() == 2) {
                builderTip.append("1.");
                builderTip.append(tip.get(0));
                builderTip.append("\n2.");
                builderTip.append(tip.get(1));
            } else if (tip.size() == 1) {
                builderTip.append(tip.get(0));
            }

            // The banner and tip text are shown and the tab message event is posted. When there
            // are no tips, nothing here changes the banner.
            pwTipView.setVisibility(View.VISIBLE);
            notResetView.setVisibility(View.VISIBLE);
            accountView.setText(ResourceUtils.getStringByKey("I18N_COMMON_CURRENT_ACCOUNT_RISKY"));
            notResetView.setText(builderTip.toString());
            //底部导航栏显示提示
            EventBus.getDefault().post("Show_Tab_Msg");
        }

    }

    //关闭app风险提示
    private void hideRiskTip(View view) {
        pwTipView.setVisibility(View.GONE);
        //底部导航栏隐藏提示
        EventBus.getDefault().post("Hide_Tab_Msg");
    }

    //跳转至账号安全页面
    private void openAccountSecurity(View view) {
        // The URL is built as the security base address plus lang, appkey, userId and token query
        // parameters, joined by plain string concatenation.
        String url = URLConstant.getSecurityUrl() + "?lang=" + ResourceUtils.getString(R.string.I18N_COMMON_LANGUAGE)
                + "&appkey=" + SungrowConstants.APP_KEY
                + "&userId=" + BaseApplication.getLoginUserInfo().getUser_id()
                + "&token=" + BaseApplication.getLoginUserInfo().getToken();
        // isUseWebTitle is true, so the page's own title can replace the passed title; navigation
        // uses the host activity as context.
        ARouter.getInstance()
                .build("/app/AccountWebViewActivity")
                .withString("title", ResourceUtils.getStringByKey("I18N_COMMON_ACCOUNT_SECURITY"))
                .withString("url", url)
                .withBoolean("isUseWebTitle", true)
                .navigation(getActivity());
    }

    @Override
    protected void loadData() {
        // Checks the risk banner from cached login data first, then reloads the user record.
        showAccountRisk();
        fetchPsUser();
    }


    @Override
    protected void onConvertibleLoaded(String pointStr) {
        // The points value can arrive before onCreateView has bound the view; in that case it is
        // dropped.
        if (pointView != null)
            pointView.setText(pointStr);
    }

    public void setMessageCount(int messageCount) {
        // Rebuilds the menu so the message item's badge and msg_count extra use the new count.
        this.messageCount = messageCount;
        initData();
    }
}
