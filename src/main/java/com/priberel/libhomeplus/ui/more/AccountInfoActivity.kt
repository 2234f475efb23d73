/*
 * Shows the signed-in user's account page as up to three cards: basic info, organization and
 * superior organization. Each time the activity resumes, it fetches the user record over HTTP and
 * copies country, photo, account and time zone into the shared login user info. It then fills
 * reusable packet objects and hands each one to fillCard, which writes them into the card's views
 * and hides empty rows and dividers. Owner-role users get only the basic card, while other users
 * also get the organization and superior cards. Tapping a card opens the personal info screen when
 * a permission check passes.
 */
package com.priberel.libhomeplus.ui.more

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.bean.CountryPo
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.ClipboardUtils
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.libhomeplus.bean.more.AccountPacketBean
import com.priberel.libhomeplus.bean.usercenter.PsUserBean
import com.priberel.libhomeplus.widget.PopMenu
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.CircleImageView
import com.elmelin.widget.CommonDialog

/**
 * @description ：个人信息主页
 */

@Route(path = "/homeplus/AccountInfoActivity")
class AccountInfoActivity : HomePlusBaseTitleActivity() {

    /**
     * Reset to an empty bean when each request starts, then replaced by the server result, which
     * may be null.
     */
    private var psUser: PsUserBean? = null
    /**
     * Filled on first use by getCountries from the region cache.
     */
    private var countries: List<CountryPo>? = null

    private var popMenu: PopMenu? = null

    /**
     * Created once and reused for every response, so a field that a later fill does not reassign
     * keeps its earlier value.
     */
    private var basicPacket: AccountPacketBean? = AccountPacketBean()
    private var orgPacket: AccountPacketBean? = AccountPacketBean()
    private var superiorPacket: AccountPacketBean? = AccountPacketBean()

    /**
     * Holds the "from" intent extra, or an empty string when the extra is absent; it is also
     * forwarded to the personal info screen.
     */
    private var fromPage = ""

    /**
     * One listener is shared by all cards, so each card opens the same screen.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        openPersonalInfo(this)
    }

    // Permission code depends on whether the page was opened from another screen
    private val lazyPermissionCode = lazy { if (fromPage.isNullOrEmpty()) "801103101" else "700101111" }
    /**
     * Resolved on first read, which happens in openPersonalInfo after a card click, by which time
     * onPostCreate has set fromPage; after that the value stays fixed for this activity instance.
     */
    private val permissionCode by lazyPermissionCode

    override fun getRootView(): Int {
        return R.layout.homeplus_activity_account_info
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_GENERAL_INFO))
        // fromPage is read here, before any click can read permissionCode.
        fromPage = intent.getStringExtra("from") ?: ""
        initView()
    }

    /**
     * Returns early when the packet reports no info, leaving the card's visibility as it was;
     * otherwise it makes the card visible and writes each field.
     */
    private fun fillCard(bean: AccountPacketBean, view: View) {
        if (bean.isInfoEmpty) {
            return
        }
        view.visibility = View.VISIBLE
        setText2(view, bean.title, R.id.tv_account_card_title)
        setTextAndHint(view, bean.name, bean.hint, R.id.tv_account_card_name)
        setText2(view, bean.subName, R.id.tv_account_card_sub_name)
        setText2(view, bean.tag, R.id.tv_account_card_tag)
        setText2(view, bean.mail, R.id.tv_account_card_mail)
        setText2(view, bean.zone, R.id.tv_account_card_zone)
        // The dial listener is attached even when tel is null, in which case setText2 leaves the
        // view as it was.
        setText2(view, bean.tel, R.id.tv_account_card_tel).setOnClickListener { callTel(view, bean, it) }
        if (!TextUtils.isEmpty(bean.icon)) {
            // Only a non-empty icon gets its text set and a click listener that shows iconDesc in
            // a dialog.
            setText2(view, bean.icon, R.id.tv_account_card_icon).setOnClickListener { showIconDesc(this, bean, it) }
        }
        setText2(view, bean.copy, R.id.tv_account_card_copy).setOnClickListener { copyToClipboard(view, bean, it) }
        // This overrides the visibility that setText2 gave the copy view: the view shows only when
        // there is a copyValue to copy.
        if (!TextUtils.isEmpty(bean.copyValue)) {
            view.findViewById<View>(R.id.tv_account_card_copy).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.tv_account_card_copy).visibility = View.GONE
        }

        val iv_account_card_avatar = view.findViewById<CircleImageView>(R.id.iv_account_card_avatar)
        // Any non-null avatar, including an empty string, makes the avatar view visible; failed
        // loads show default_icon.
        if (bean.avatar != null) {
            iv_account_card_avatar.visibility = View.VISIBLE
            Glide.with(view.context).load(bean.avatar).apply(RequestOptions.circleCropTransform().error(R.drawable.default_icon)).into(iv_account_card_avatar)
        }
        // divider_space_2 is hidden when tel, mail and zone are all null or empty; divider_space_1
        // is hidden when both name and hint are.
        setDividerVisible(view, R.id.divider_space_2, allEmpty(arrayListOf(bean.tel, bean.mail, bean.zone)))
        setDividerVisible(view, R.id.divider_space_1, allEmpty(arrayListOf(bean.name, bean.hint)))
    }

    private fun setText2(view: View, s: String?, i: Int): TextView {
        return setTextAndHint(view, s, null, i)
    }

    /**
     * A null s leaves the view untouched. Otherwise the text view and its parent are hidden only
     * when s is empty and the hint is null or empty. For example, name "" with hint "Not set"
     * stays visible and shows the hint.
     */
    private fun setTextAndHint(view: View, s: String?, s1: String?, i: Int): TextView {
        val textView = view.findViewById<TextView>(i)
        if (s != null) {
            val parent = textView.parent as View
            textView.text = s
            textView.hint = s1
            val emptyText = s.isEmpty() && (textView.hint == null || textView.hint?.isEmpty() == true)
            textView.visibility = if (emptyText) View.GONE else View.VISIBLE
            parent.visibility = if (emptyText) View.GONE else View.VISIBLE
        }
        return textView
    }

    companion object {

        private fun showIconDesc(activity: AccountInfoActivity, packet: AccountPacketBean, view: View?) {
            CommonDialog.Builder(activity).singleButton().setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))
                    .setCancelable(true).setMessage(packet.iconDesc).build().show()
        }

        private fun copyToClipboard(cardView: View, packet: AccountPacketBean, view: View?) {
            ClipboardUtils.copy(cardView.context, packet.copyValue)
        }

        private fun callTel(cardView: View, packet: AccountPacketBean, view: View?) {
            ClipboardUtils.dial(cardView.context, packet.tel)
        }

        private fun openPersonalInfo(activity: AccountInfoActivity) {
            // Navigation happens only when FeatureSwitch.checkPermission accepts the code;
            // otherwise the click does nothing.
            if (FeatureSwitch.checkPermission(activity.permissionCode, false)) {
                ARouter.getInstance().build("/homeplus/PersonalInfoActivity")
                        .withString("from", activity.fromPage).navigation()
            }
        }

        private fun matchesCountry(origin: PsUserBean, po: CountryPo): Boolean {
            // Compares as strings, so id 86 matches countryId "86" but not "086".
            return origin.countryId == po.id.toString()
        }
    }

    private fun getCountries(): List<CountryPo>? {
        if (countries == null) {
            countries = BaseApplication.getRegionCache().getCountryList()
        }
        return countries
    }

    private fun requestPsUser() {
        // The dialog is dismissed in onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT))
        psUser = PsUserBean()
        HttpRequest.getPsUser(BaseApplication.getLoginUserInfo().user_id, object : HttpGlobalHandlerCallback<PsUserBean>() {
            override fun onFinish() {
                super.onFinish()
                cancelProgressDialog()
            }

            override fun onSuccess(jsonResult: JsonResults<PsUserBean>) {
                psUser = jsonResult.getResult_data()
                if (psUser != null) {
                    // The shared login user info is updated only for a non-null result.
                    // showUserInfo still runs either way, and it draws nothing when psUser is
                    // null.
                    BaseApplication.getLoginUserInfo().countryid = psUser!!.countryId
                    BaseApplication.getLoginUserInfo().photo_url = psUser!!.photoUrl
                    BaseApplication.getLoginUserInfo().user_account = psUser!!.userAccount
                    // Looks up the time zone by the login info's existing timeZoneId, not by the
                    // fetched bean's timezoneId.
                    val timeZonePo = BaseApplication.getRegionCache().findTimeZone(BaseApplication.getLoginUserInfo().timeZoneId)
                    if (timeZonePo != null) {
                        BaseApplication.getLoginUserInfo().timeZone = timeZonePo!!.timezone_id
                    }
                }
                showUserInfo()
            }
        }).bindLifecycle(this@AccountInfoActivity)
    }

    /**
     * A null or empty list counts as all empty; the first non-empty entry returns false.
     */
    private fun allEmpty(list: List<String?>?): Boolean {
        if (list.isNullOrEmpty()) {
            return true
        }
        list!!.forEach {
            if (!TextUtils.isEmpty(it)) {
                return false
            }
        }
        return true
    }

    private fun fillBasicInfo(bean: PsUserBean) {
        basicPacket?.also { packet ->
            packet.name = bean.userName ?: ""
            packet.hint = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            packet.subName = ResourceUtils.getString(R.string.I18N_COMMON_USER_ID) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + bean.userAccount
            packet.tag = if (BaseApplication.getLoginUserInfo().isOwnerRole) ResourceUtils.getStringByKey("I18N_COMMON_OWNERS") else ResourceUtils.getStringByKey("I18N_MENU_NAME_10000144")
            // The result is the name of the first country whose id matches the user's countryId,
            // or an empty string when there is no list or no match.
            val country = getCountries()?.let { countries -> CollectionUtils.find(countries) { matchesCountry(bean, it) }?.name }
                    ?: ""
            val timeZone = BaseApplication.getRegionCache().findTimeZone(bean.timezoneId)
            // zone is set only when the time zone is found: the country name, a space, then
            // timezone_id joined directly to timezone_name. A missing country leaves a leading
            // space.
            if (timeZone != null) {
                packet.zone = "$country ${timeZone?.timezone_id}${timeZone?.timezone_name}"
            }
            // The avatar is never null here, so fillCard always shows the avatar view for this
            // card.
            packet.avatar = if (bean.photoUrl != null) bean.photoUrl else ""
            val view = findViewById<View>(R.id.rl_account_basic_info)
            fillCard(packet, view)
        }
    }

    private fun fillOrgInfo(bean: PsUserBean) {
        orgPacket?.also { packet ->
            packet.title = ResourceUtils.getStringByKey("I18N_COMMON_ORGANIZATION_INFO")
            packet.name = if (bean.userOrgInfo?.installer == null) "" else bean.userOrgInfo?.installer
            packet.hint = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_NOT_SET)
            // When userOrgInfo or orgCode is null, toString() yields the text "null".
            packet.subName = bean.userOrgInfo?.orgCode.toString()
            packet.copy = "&#xe71e;"
            // A null or empty orgCode hides the copy button in fillCard.
            packet.copyValue = bean.userOrgInfo?.orgCode
            packet.tel = bean.userOrgInfo?.installerPhone
            packet.mail = bean.userOrgInfo?.installerEmail
            packet.icon = "&#xe688;"
            packet.iconDesc = ResourceUtils.getString(R.string.I18N_COMMON_ORG_CODE_TIP)
            val view = findViewById<View>(R.id.rl_account_org_info)
            fillCard(packet, view)
        }
    }

    private fun fillSuperiorInfo(bean: PsUserBean) {
        superiorPacket?.also { packet ->
            if (!TextUtils.isEmpty(bean.userOrgInfo?.upOrgCode) && bean.userOrgInfo?.isCountryDefault == 0) {
                packet.title = ResourceUtils.getStringByKey("I18N_COMMON_SUPERIOR_MSG")
                packet.name = if (bean.userOrgInfo?.upOrgName == null) "" else bean.userOrgInfo?.upOrgName
                packet.subName = bean.userOrgInfo?.upOrgCode.toString()
                packet.tel = bean.userOrgInfo?.upOrgContact
                packet.mail = bean.userOrgInfo?.upOrgEmail
            }
            val view = findViewById<View>(R.id.rl_account_superior_info)
            fillCard(packet, view)
        }
    }

    /**
     * A true value hides the divider, matching allEmpty's result.
     */
    private fun setDividerVisible(view: View, i: Int, b: Boolean) {
        view.findViewById<View>(i).visibility = if (b) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume refreshes the cards after returning from the personal info
        // screen.
        requestPsUser()
    }

    fun initView() {

    }

    /**
     * Nothing is drawn until psUser holds a non-null result.
     */
    fun showUserInfo() {
        val bean = psUser
        if (bean != null) {
            fillBasicInfo(bean)
            findViewById<View>(R.id.rl_account_basic_info).setOnClickListener(clickListener)
            // Organization and superior cards are only shown to non-owner roles
            if (!BaseApplication.getLoginUserInfo().isOwnerRole) {
                fillOrgInfo(bean)
                fillSuperiorInfo(bean)
                findViewById<View>(R.id.rl_account_superior_info).setOnClickListener(clickListener)
                findViewById<View>(R.id.rl_account_org_info).setOnClickListener(clickListener)
            }
        }
    }

    private fun showGuideMenu() {
        // The popup is built and shown only when URLConstant.isFirstGuide accepts this tag. It is
        // anchored to the arrow inside the basic info card and tied to the activity lifecycle.
        if (URLConstant.isFirstGuide("_tab_com_info")) {
            popMenu = PopMenu.Builder(this).setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE_MATERIAL))
                    .setTag("_tab_com_info")
                    .setLifecycle(this.lifecycle)
                    .build()
            if (popMenu?.isShowing == true) {
                popMenu?.dismiss()
            } else {
                popMenu?.show(findViewById<View>(R.id.rl_account_basic_info).findViewById(R.id.arrow), true)
            }
        }
    }

    /**
     * Ensures the guide is attempted only on the first focus gain for each activity instance, when
     * the window and its views are laid out.
     */
    private var isFirstFocus = true
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && isFirstFocus) {
            showGuideMenu()
            isFirstFocus = false
        }
        super.onWindowFocusChanged(hasFocus)
    }

}
