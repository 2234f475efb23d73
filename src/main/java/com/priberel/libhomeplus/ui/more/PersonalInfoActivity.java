/*
 * Shows and edits the signed-in user's profile: photo, account, nickname, country, time zone and,
 * behind a feature switch, the superior org code and installer contact details. originalUser holds
 * the loaded state, and currentUser is a deep clone that the text watchers, dialogs and picker
 * results change; refreshUi pushes currentUser back into the views. onPostCreate builds the views,
 * fills originalUser from login info or saved state, wires listeners, then reloads the user from
 * the server, which replaces both copies. Watchers record invalid fields in errorViews, and
 * confirm submits only when that map is empty. Submission first updates the superior org if its
 * code changed, then sends only the fields the differ reports as changed.
 */
package com.priberel.libhomeplus.ui.more;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.bean.TimeZonePo;
import com.priberel.libbase.bean.TimeZoneVo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PhoneInputFilter;
import com.elmelin.util.filter.SpecialCharFilter;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.diff.FieldChange;
import com.priberel.libbase.utils.diff.ObjectDiffer;
import com.priberel.libbase.utils.FileUploadUtil;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.usercenter.PsUserBean;
import com.priberel.libhomeplus.util.FileBatchUploader;
import com.priberel.libhomeplus.ui.station.config.ps.OrgCodePresenter;
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponentNew;
import com.rits.cloning.Cloner;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.filter.MaxLengthFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.PhotoPreviewDialog;
import com.elmelin.widget.imageselector.builder.ImageSelector;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick dispatches, by view id, taps on the photo,
 * country, time zone, code tip, account and confirm views.
 */
@Route(path = "/homeplus/PersonalInfoActivity")
public class PersonalInfoActivity extends HomePlusBaseTitleActivity implements View.OnClickListener {

    /**
     * Country ids for which non-owner users see the org code marked as required and may not leave
     * it empty; they are compared as Integer values in isRestrictedCountry.
     */
    public static final Integer[] restrictedCountryIds = new Integer[]{30, 147};

    private View headView;
    private ImageView headIcon;
    private View orgCodeView;
    private View orgNameView;

    private TextView countryText;
    private View countryView;

    private TextView accountText;
    private View accountLayout;

    private TextView nicknameText;

    private ExEditText orgCodeEdit;
    private TextView orgCodeNameText;

    private TextView phoneText;

    private View orgInfoLayout;

    private View superiorLayout;

    private TextView mailText;

    private TextView zoneText;
    private View zoneView;
    private View phoneLayout;

    TextView nicknameErrorText;

    private TextView accountErrorText;
    View mailErrorText;
    private TextView codeTipsText;
    TextView phoneErrorText;

    View superiorErrorText;
    private TextView zoneNameText;
    private TextView orgNameText;

    private NestedScrollView container;

    /**
     * Loaded state, taken from login info, saved instance state or the server. It is the baseline
     * for every change comparison and is the only user state saved across recreation.
     */
    PsUserBean originalUser;

    /**
     * Working copy that receives every edit. Watchers use it without a null check, so
     * initWorkingCopy must create it before initAction registers them.
     */
    PsUserBean currentUser;

    /**
     * Created lazily on the first header tap when a photo exists, then reused.
     */
    private PhotoPreviewDialog photoDialog;

    private ObjectDiffer userInfoDiffer;

    /**
     * Shown in the zone row and passed to the zone picker as the preselected entry, in the form
     * "timezone_id timezone_name"; it stays empty until a zone is found.
     */
    private String timeZoneLabel = "";

    /**
     * Local zone list loaded on the first zone tap; a zone picker result is ignored while this is
     * null.
     */
    private List<TimeZonePo> timeZoneCache;

    private List<CountryPo> countryCache;

    /**
     * Set by refreshUi from the intent's "from" extra; the feature switch for this code decides
     * whether the superior section shows.
     */
    private String permissionCode;

    /**
     * True until the first loadPsUser success. While it is true, refreshUi shows the stored zone
     * instead of fetching the country's default zone.
     */
    private boolean firstLoad = true;

    /**
     * Dial code in use before the most recent country pick; it stays null until a country is
     * picked in this session, which resolvePhone relies on.
     */
    private String previousNationCode;

    // country whose time zone was last applied by refreshUi
    private String zoneCountryId;

    /**
     * Server zone list for the current country; the zone picker falls back to timeZoneCache while
     * this is null.
     */
    private List<TimeZonePo> remoteTimeZones;
    /**
     * Country names offered by the picker when non-empty; otherwise the picker uses getCountries.
     */
    private List<CountryPo> remoteCountries;

    // views whose input is currently invalid
    private HashMap<View, Boolean> errorViews = new HashMap<>();

    /**
     * Must run after initView has found the views and after currentUser and orgCodePresenter
     * exist. The watchers fire on the setText calls inside refreshUi and use both.
     */
    private void initAction() {
        headView.setOnClickListener(this);
        countryView.setOnClickListener(this);
        zoneView.setOnClickListener(this);
        codeTipsText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        mIconCancel.setOnClickListener(this);

        // The 20-character cap matches the upper bound of the phone regex in
        // InstallerPhoneWatcher.
        phoneText.setFilters(new InputFilter[]{new MaxLengthFilter(20), new PhoneInputFilter()});
        mailText.setFilters(new InputFilter[]{new MaxLengthFilter(60)});
        // Caps the installer name at 50 characters and applies SpecialCharFilter with the listed
        // characters.
        orgNameText.setFilters(new InputFilter[]{new MaxLengthFilter(50), new SpecialCharFilter("(@~#$%^&*<>_\")")});

        // Retry rechecks the code currently in the field; the call action hides the keyboard and
        // requests org info after a short delay.
        orgInfoComponent.setOnRetry(() -> retryOrgCheck());
        orgInfoComponent.setOnCall(s -> delayedQueryOrgCode(s));

        // Each watcher is given its own view, which it uses as its key in errorViews.
        nicknameText.addTextChangedListener(new NicknameWatcher(this, nicknameText));
        orgCodeEdit.addTextChangedListener(new OrgCodeWatcher(this, orgCodeEdit));
        phoneText.addTextChangedListener(new InstallerPhoneWatcher(this, phoneText));
        mailText.addTextChangedListener(new InstallerEmailWatcher(this, mailText));
        orgNameText.addTextChangedListener(new InstallerNameWatcher(this, orgNameText));

        // Every layout change, including the keyboard opening or closing, rechecks whether the
        // focused field's error view sits under the keyboard.
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustForKeyboard());

    }

    /**
     * Seeds originalUser from the cached login info so the screen has data before loadPsUser
     * returns, builds the working copy, then prefetches the country and time zone lists.
     */
    private void initData() {
        LoginUserInfo userInfo = BaseApplication.getLoginUserInfo();
        originalUser = new PsUserBean(userInfo.getUser_id());
        originalUser.setUserAccount(userInfo.getUser_account());
        originalUser.setCountryId(userInfo.getCountryid());
        originalUser.setPhotoUrl(userInfo.getPhoto_url());
        originalUser.setWorkTel(userInfo.getWorkTel());
        originalUser.setTimezoneId(userInfo.getTimeZoneId());

        TimeZonePo timeZone = BaseApplication.getLocalData().findTimeZone(userInfo.getTimeZoneId());
        if (timeZone != null) {
            timeZoneLabel = timeZone.getTimezone_id() + " " + timeZone.getTimezone_name();
        }

        // Must come before the sysTimeZoneList call below, which reads currentUser.
        initWorkingCopy();

        // An AU login or AU server uses the AU country list, otherwise the general list. The
        // server is queried only when that local list is empty, and its answer just sets
        // remoteCountries without refreshing any view.
        if (CollectionUtils.isEmpty(remoteCountries)) {
            if (BaseApplication.getLoginUserInfo().isAu() || URLConstant.isUrlAU()) {
                remoteCountries = BaseApplication.getLocalData().getAuCountryList();
            } else {
                remoteCountries = BaseApplication.getLocalData().getCountryList();
            }
            if (CollectionUtils.isEmpty(remoteCountries)) {
                HttpRequest.queryCountryList(true, new HttpGlobalHandlerCallback<List<CountryPo>>() {
                    @Override
                    public void onSuccess(JsonResults<List<CountryPo>> jsonResults) {
                        if (jsonResults.isStatusOk()) {
                            remoteCountries = jsonResults.getResult_data();
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {

                    }
                });
            }
        }

        // Zones for the initial country; the result only feeds the zone picker.
        HttpRequest.sysTimeZoneList(currentUser.getCountryId(), new HttpGlobalHandlerCallback<TimeZoneVo>() {
            @Override
            public void onSuccess(JsonResults<TimeZoneVo> result) {
                remoteTimeZones = result.getResult_data().getResult();
            }
        });
    }

    /**
     * Relabels the title bar buttons as text-only cancel and confirm, then looks up every view.
     * orgInfoComponent must be found here, because initWorkingCopy later passes it to
     * OrgCodePresenter.create.
     */
    private void initView() {
        setTitle(ResourceUtils.getString("I18N_COMMON_GENERAL_INFO"));

        mIconBack.setIcon(null);
        mIconBack.setText(ResourceUtils.getResString(R.string.I18N_COMMON_CANCLE));
        mIconCancel.setText(ResourceUtils.getResString(R.string.I18N_COMMON_DETERMINE));
        mIconCancel.setIcon(null);
        mIconCancel.setTextColor(getResources().getColorStateList(R.color.title_confirm_brand_color_selector));
        mIconCancel.setVisibility(View.VISIBLE);


        headView = findViewById(R.id.view_head);
        countryView = findViewById(R.id.view_country);
        orgCodeView = findViewById(R.id.view_org_code);
        orgNameView = findViewById(R.id.view_org_name);
        headIcon = (ImageView) findViewById(R.id.iv_head_icon);
        countryText = (TextView) findViewById(R.id.tv_country);
        accountText = (TextView) findViewById(R.id.tv_account);
        orgCodeEdit = (ExEditText) findViewById(R.id.tv_org_code);
        orgCodeNameText = (TextView) findViewById(R.id.tv_org_code_name);
        orgNameText = (TextView) findViewById(R.id.tv_org_name);
        codeTipsText = (TextView) findViewById(R.id.tv_code_tips);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        mailText = (TextView) findViewById(R.id.tv_mail);
        zoneText = (TextView) findViewById(R.id.tv_zone);
        zoneNameText = (TextView) findViewById(R.id.tv_zone_name);
        zoneView = findViewById(R.id.view_zone);
        phoneLayout = findViewById(R.id.ll_phone);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        accountLayout = findViewById(R.id.ll_account);

        nicknameErrorText = (TextView) findViewById(R.id.tv_nickname_error_tip);
        accountErrorText = (TextView) findViewById(R.id.tv_account_error_type);
        phoneErrorText = (TextView) findViewById(R.id.tv_phone_error_tip);
        mailErrorText = findViewById(R.id.tv_mail_error_tip);
        superiorErrorText = findViewById(R.id.tv_superior_error_tip);

        orgInfoLayout = findViewById(R.id.ll_org_info);
        superiorLayout = findViewById(R.id.ll_superior_layout);

        orgInfoComponent = (OrgInfoCallbackComponentNew) findViewById(R.id.org_info_component);
        container = (NestedScrollView) findViewById(R.id.container);
        // Uses the same 2 and 32 limits that NicknameWatcher enforces.
        nicknameErrorText.setText(ResourceUtils.format("I18N_COMMON_NICK_NAME_CHECK", 2, 32));
    }

    /**
     * Returns true when any field is invalid, and scrolls to one of those fields. HashMap
     * iteration order is unspecified, so when several fields are invalid the chosen one is not
     * necessarily the topmost.
     */
    private boolean checkErrors() {
        boolean success = errorViews.size() > 0;
        if (success) scrollToView(errorViews.keySet().iterator().next());
        return success;
    }

    /**
     * Asks the server whether the account is taken. An is_exist of "0" closes the edit dialog,
     * clears the account error and opens the confirmation. A "1" keeps the dialog open with an
     * already-exists tip. Any other value, or a bad response, goes to onError with DATA_ERROR.
     * onFinish closes the progress dialog in every case.
     */
    private void checkUserAccountUnique(String userAccount, CommonDialog dialog) {
        showProgressDialog(ResourceUtils.getResString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpRequest.checkUserAccountUniqueAll(userAccount, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> response) {
                if (response.isStatusAndDataOk()) {
                    String result = response.getResult_data().get("is_exist");
                    if ("0".equals(result)) {
                        dialog.dismiss();
                        accountErrorText.setVisibility(View.GONE);
                        errorViews.remove(accountLayout);
                        showConfirmUserIdDialog(userAccount);
                    } else if ("1".equals(result)) {
                        dialog.getTipView().setText(ResourceUtils.getString("I18N_COMMON_USERID_HAS_EXIT"));
                        dialog.getTipView().setVisibility(View.VISIBLE);
                    } else {
                        onError(ErrorNetType.DATA_ERROR);
                    }
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }
        }).bindLifecycle(this);
    }

    /**
     * Compares trimmed text and treats null, empty and all-space as equal. For example,
     * isSameText("+44 ", "+44") and isSameText(null, "  ") both return true.
     */
    final boolean isSameText(String text1, String text2) {
        String text11 = text1 == null ? null : text1.trim();
        String text21 = text2 == null ? null : text2.trim();
        return TextUtils.equals(text11, text21) || (TextUtils.isEmpty(text11) && TextUtils.isEmpty(text21));
    }

    // Keeps the watched view in errorViews while validate() fails.
    class ValidatingWatcher implements TextWatcher {
        /**
         * Key under which this watcher adds its field to errorViews or removes it.
         */
        private View targetView;

        ValidatingWatcher(View view) {
            targetView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs on programmatic setText, such as the calls in refreshUi. Loading data
            // therefore validates each field and writes the same values back into currentUser.
            boolean success = validate(s.toString());
            if (success) {
                errorViews.remove(targetView);
            } else {
                // Only the presence of the key marks an error; the stored value is never read.
                errorViews.put(targetView, false);
            }
        }

        /**
         * The default accepts all input. Subclasses override it to update currentUser and toggle
         * their own error view.
         */
        public boolean validate(String s) {
            return true;
        }
    }

    /**
     * Maps a focused input to the view below it that should stay above the keyboard. For the org
     * code this is the org info component when it is visible, otherwise the superior error text.
     * Any other view yields null, and no scroll happens.
     */
    private View getErrorView(View view) {
        int id = view.getId();
        if (id == nicknameText.getId()) {
            return nicknameErrorText;
        } else if (id == phoneText.getId()) {
            return phoneErrorText;
        } else if (id == mailText.getId()) {
            return mailErrorText;
        } else if (id == orgCodeEdit.getId()) {
            return orgInfoComponent.getVisibility() == View.VISIBLE ? orgInfoComponent : superiorErrorText;
        } else {
            return null;
        }
    }

    /**
     * Builds the dial prefix used in the phone field: leading zeros are stripped, a "+" is
     * prepended and a space appended. For example "0044" gives "+44 ", and null or empty gives
     * null.
     */
    final String formatNationCode(String code) {
        if (TextUtils.isEmpty(code)) return null;
        return "+" + code.replaceAll("^(0+)", "") + " ";
    }

    /**
     * The confirm button is enabled only while the whole input matches pattern. When hint is
     * non-empty, it is shown as the tip exactly while the input is invalid. Input is capped at 32
     * characters.
     */
    private CommonDialog.Builder createAccountDialog(String pattern, String hint) {
        return new CommonDialog.Builder(this)
                .setInputFilter(new InputFilter.LengthFilter(32))
                .setConfirmTextColor(getResources().getColorStateList(R.color.dialog_brand_color_selector))
                .setOnTextChangedListener((dialog, s) -> {
                    boolean validating = Pattern.matches(pattern, s.toString());
                    dialog.getConfirmButton().setEnabled(validating);
                    if (!TextUtils.isEmpty(hint)) {
                        dialog.getTipView().setText(hint);
                        dialog.getTipView().setVisibility(validating ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private List<CountryPo> getCountries() {
        if (countryCache == null) {
            countryCache = BaseApplication.getLocalData().getAllCountries();
        }
        return countryCache;
    }

    /**
     * Chooses the phone text for a refresh. Any stored installer phone wins over prefix handling;
     * otherwise a field still holding only the previous prefix is swapped for the new one.
     */
    private String resolvePhone() {
        String phone = phoneText.getText().toString();
        // With no country picked yet in this session, an empty field falls back to the stored
        // installer phone.
        if (previousNationCode == null && TextUtils.isEmpty(phone) && originalUser.getUserOrgInfo() != null) {
            phone = originalUser.getUserOrgInfo().getInstallerPhone();
        }

        // When a stored installer phone exists, the field text is returned unchanged and never
        // rewritten from the dial code.
        if (originalUser.getUserOrgInfo() != null && !TextUtils.isEmpty(originalUser.getUserOrgInfo().getInstallerPhone())) {
            return phone;
        }
        // the phone still only holds the old country's dial prefix: replace it with the new one
        if (isSameText(formatNationCode(previousNationCode), phone)) {
            if (currentUser.getUserOrgInfo() != null) {
                phone = formatNationCode(currentUser.getUserTelNationCode());
            } else {
                phone = "";
            }
        }
        return phone;
    }

    /**
     * Replaces originalUser with the server copy, copies its country, photo, account, time zone
     * and name into the cached login info, and re-clones currentUser. Edits made while the request
     * was in flight are discarded. A null result keeps both copies but still refreshes the views.
     */
    private void loadPsUser(String userId) {
        showProgressDialog(ResourceUtils.getResString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpRequest.getPsUser(userId, new HttpGlobalHandlerCallback<PsUserBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<PsUserBean> jsonResults) {
                PsUserBean loadedUser = jsonResults.getResult_data();
                if (loadedUser != null) {
                    originalUser = loadedUser;
                    BaseApplication.getLoginUserInfo().setCountryid(originalUser.getCountryId());
                    BaseApplication.getLoginUserInfo().setPhoto_url(originalUser.getPhotoUrl());
                    BaseApplication.getLoginUserInfo().setUser_account(originalUser.getUserAccount());
                    BaseApplication.getLoginUserInfo().setTimeZoneId(originalUser.getTimezoneId());
                    BaseApplication.getLoginUserInfo().setUser_name(originalUser.getUserName());
                    TimeZonePo timeZone = BaseApplication.getLocalData().findTimeZone(originalUser.getTimezoneId());
                    if (timeZone != null) {
                        BaseApplication.getLoginUserInfo().setTimeZone(timeZone.getTimezone_id());
                    }

                    // When the org info has isCountryDefault equal to 1, the up-org code is
                    // cleared before cloning, so both copies agree and the field shows empty.
                    if (originalUser.getUserOrgInfo() != null && originalUser.getUserOrgInfo().getIsCountryDefault() == 1) {
                        originalUser.getUserOrgInfo().setUpOrgCode(null);
                    }
                    // Cloning after that adjustment keeps currentUser equal to originalUser, so
                    // onBackPressed sees no unsaved changes right after a load.
                    currentUser = new Cloner().deepClone(originalUser);
                }
                refreshUi();
                // Set after refreshUi so this first refresh keeps the stored time zone. Later
                // refreshes reset the zone from the country when the country changes.
                firstLoad = false;
            }
        }).bindLifecycle(this);

    }

    /**
     * True for level "2" or "4", or level "1" when the root org id is not "499". The result
     * decides whether the org info layout shows and whether org info changes are submitted.
     */
    private boolean isOrgManager() {
        String userLevel = currentUser.getUserLevel();
        return ((!"499".equals(currentUser.getRootOrgId()) && "1".equals(userLevel))
                || "2".equals(userLevel)
                || "4".equals(userLevel));
    }

    /**
     * Ids that cannot be parsed become -1 and never match, and users in the owner role are never
     * restricted. For example, "30" returns true for a non-owner.
     */
    final boolean isRestrictedCountry(String countryId) {
        Integer coId = StringUtils.toInt(countryId, -1);
        return !BaseApplication.getLoginUserInfo().isOwnerRole() && Arrays.asList(restrictedCountryIds).contains(coId);

    }

    /**
     * Built in initWorkingCopy around orgInfoComponent. OrgCodeWatcher and retry call
     * checkOrgCode, and submitChanges then reads orgInfoComponent's state.
     */
    OrgCodePresenter orgCodePresenter;
    /**
     * Package-private so that OrgCodeWatcher can set its state directly.
     */
    OrgInfoCallbackComponentNew orgInfoComponent;

    private void retryOrgCheck() {
        orgCodePresenter.checkOrgCode(orgCodeEdit.getText().toString());
    }

    private void queryOrgCode(String orgCode) {
        orgCodePresenter.requestOrgInfo(orgCode);
    }

    /**
     * Hides the keyboard first, then posts the org info request on the component's queue with a
     * 100 ms delay.
     */
    private void delayedQueryOrgCode(String orgCode) {
        KeyboardUtils.hideSoftInput(this);
        orgInfoComponent.postDelayed(() -> queryOrgCode(orgCode), 100);
    }

    private void scrollContainerBy(int delta) {
        container.scrollBy(0, delta);
    }

    /**
     * Measures how far the focused field and its error view extend below the visible frame. For
     * example, field top 1500, height 100, visible bottom 1400 and error height 40 give an offset
     * of 240. The container then scrolls by the error height only, which is 40 here.
     */
    private void adjustForKeyboard() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // keyboard counts as shown when it covers more than a third of the screen
        boolean show = DensityUtil.getScreenHeight() - rect.bottom > DensityUtil.getScreenHeight() / 3;
        View focusedView = getWindow().getDecorView().findFocus();
        if (show && focusedView != null) {
            View errorView = getErrorView(focusedView);
            if (errorView != null) {
                int[] p = new int[2];
                focusedView.getLocationInWindow(p);
                int errorHeight = errorView.getMeasuredHeight();
                int offset = p[1] + focusedView.getMeasuredHeight() - rect.bottom + errorHeight;
                // Nothing to do when the error view already fits above the keyboard.
                if (offset <= 0) return;
                // Deferred by 50 ms instead of scrolling inside the layout callback.
                container.postDelayed(() -> scrollContainerBy(errorHeight), 50);
            }

        }
    }

    /**
     * Calls the superclass onBackPressed directly; this class's override would show the discard
     * dialog again.
     */
    private void onGiveUpConfirm(CommonDialog dialog, Boolean confirmed) {
        if (confirmed) {
            super.onBackPressed();
        }
    }

    /**
     * Both country helpers compare the country's numeric id, turned into a string, with
     * currentUser's country id.
     */
    private boolean isSelectedCountry(CountryPo po) {
        return ("" + po.getId()).equals(currentUser.getCountryId());
    }

    private boolean isCountryOfUser(CountryPo po) {
        return currentUser.getCountryId().equals("" + po.getId());
    }

    /**
     * Confirming only updates the account row and currentUser; the server learns of the change on
     * submit. Declining reopens the edit dialog with the proposed account.
     */
    private void onAccountChangeConfirm(String userAccount, CommonDialog dialog, Boolean confirmed) {
        if (confirmed) {
            this.accountText.setText(userAccount);
            this.currentUser.setUserAccount(userAccount);
        } else {
            showEditAccountDialog(userAccount);
        }
    }

    /**
     * The edit dialog does not auto-dismiss, so it stays open during the uniqueness check. It
     * closes only when the account is free or when the user cancels.
     */
    private void onAccountCheckConfirm(CommonDialog dialog, Boolean confirmed) {
        if (confirmed) {
            checkUserAccountUnique(dialog.getEditText().getText().toString(), dialog);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Uploads only the first result; uploadPhoto queues exactly one file.
     */
    private void onPhotoSelected(List<FileBatchUploader.CompressResult> results) {
        uploadFile(results.get(0).getFile());
    }

    /**
     * Scrolls the container to the view's y position in the window, then hides the keyboard.
     */
    private void scrollToView(View view) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        container.scrollTo(0, p[1]);
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Pushes currentUser into the views. It is called at startup, after a load, after a country
     * pick, after a photo change and after an account-limit response. Setting text on watched
     * fields triggers their watchers.
     */
    private void refreshUi() {
        // Set before the null check, so the code is ready even when no user data exists.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            permissionCode = "801103103";
        } else {
            permissionCode = "700101112101";
        }
        if (currentUser == null)
            return;
        this.nicknameText.setText(currentUser.getUserName());
        this.accountText.setText(currentUser.getUserAccount());

        // The country is matched by id. When it is found with a name, its nation code is copied
        // into currentUser, so the phone prefix follows the country.
        CountryPo country = CollectionUtils.find(getCountries(), po -> isCountryOfUser(po));

        if (country != null && !TextUtils.isEmpty(country.getName())) {
            currentUser.setUserTelNationCode(country.getNationCode());
            this.countryText.setText(String.format("%s", country.getName()));
        } else {
            this.countryText.setText("--");
        }

        // On later refreshes after a country change, the time zone is reset to the country's
        // default once the server list returns.
        if (firstLoad) {
            if (StringUtils.isNotEmpty(currentUser.getTimezoneId())) {
                TimeZonePo timeZonePo = BaseApplication.getLocalData().findTimeZone(currentUser.getTimezoneId());
                if (timeZonePo != null) {
                    timeZoneLabel = timeZonePo.getTimezone_id() + " " + timeZonePo.getTimezone_name();
                }
            }
            this.zoneText.setText(timeZoneLabel);
            zoneCountryId = currentUser.getCountryId();
        } else if (!TextUtils.equals(zoneCountryId, currentUser.getCountryId())) {
            zoneCountryId = currentUser.getCountryId();
            HttpRequest.sysTimeZoneList(currentUser.getCountryId(), new HttpGlobalHandlerCallback<TimeZoneVo>() {
                @Override
                public void onSuccess(JsonResults<TimeZoneVo> result) {
                    remoteTimeZones = result.getResult_data().getResult();

                    // The new zone is the country's default zone from local data, not an entry of
                    // the fetched list; the fetched list only feeds the picker.
                    TimeZonePo zone = country == null ? null
                            : BaseApplication.getLocalData().findTimeZone(country.getTimeZoneId());

                    if (zone != null && !TextUtils.isEmpty(zone.getTimezone_name())) {
                        currentUser.setTimezoneId("" + zone.getId());
                        timeZoneLabel = zone.getTimezone_id() + " " + zone.getTimezone_name();
                        zoneText.setText(timeZoneLabel);
                    } else {
                        zoneText.setText("--");
                    }
                }
            });
        }

        Glide.with(this)
                .load(currentUser.getPhotoUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_icon))
                .into(headIcon);

        // Keeps an open preview dialog in step after a replace or delete.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.setImageUrl(currentUser.getPhotoUrl());
        }

        // No branch shows the row again, so once hidden for "0" it stays hidden.
        if ("0".equals(currentUser.getIsCanModifyUserAccount())) {
            accountLayout.setVisibility(View.GONE);
        }

        if (isOrgManager()) {
            orgInfoLayout.setVisibility(View.VISIBLE);
        } else {
            orgInfoLayout.setVisibility(View.GONE);
        }

        // Shown only to non-owner users whose feature switch for permissionCode is on.
        if (!BaseApplication.getLoginUserInfo().isOwnerRole() && FeatureSwitch.isEnabled(permissionCode, false)) {
            superiorLayout.setVisibility(View.VISIBLE);
            // Fields are filled only when org info exists; each setText runs its watcher, which
            // copies the value back into currentUser.
            if (currentUser.getUserOrgInfo() != null) {
                orgNameText.setText(currentUser.getUserOrgInfo().getInstaller());
                phoneText.setText(resolvePhone());
                mailText.setText(currentUser.getUserOrgInfo().getInstallerEmail());
                orgCodeEdit.setText(currentUser.getUserOrgInfo().getUpOrgCode());
                // Restricted countries get the required-field star on the org code label; any
                // other country has it removed.
                if (isRestrictedCountry(currentUser.getCountryId())) {
                    Drawable dra = getResources().getDrawable(R.drawable.opera_must_input_star);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    orgCodeNameText.setCompoundDrawables(dra, null, null, null);
                } else {
                    orgCodeNameText.setCompoundDrawables(null, null, null, null);
                }
            }
        } else {
            superiorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the proposed account in a read-only, centred, borderless field, with the remaining
     * modification count in the message.
     */
    private void showConfirmUserIdDialog(final String fcUserAccount) {
        new CommonDialog.Builder(this)
                .setMessage(ResourceUtils.format("I18N_COMMON_CONFIRM_USER_ID",
                        BaseApplication.getLoginUserInfo().getUserAccountModifyRemainTimes()))
                .setInputText(MessageFormat.format("{0}{1}{2}",
                        ResourceUtils.getResString(R.string.I18N_COMMON_USER_ID),
                        ResourceUtils.getResString(R.string.I18N_COMMON_COLON), fcUserAccount))
                .setOnShowListener(di -> {
                    if (di instanceof CommonDialog) {
                        CommonDialog confirmDialog = (CommonDialog) di;
                        confirmDialog.getEditText().setBackground(null);
                        confirmDialog.getEditText().setGravity(Gravity.CENTER);
                        confirmDialog.getEditText().setFocusable(false);
                        confirmDialog.getEditText().setFocusableInTouchMode(false);
                    }
                })
                .setOnButtonClickListener((dialog, confirmed) -> onAccountChangeConfirm(fcUserAccount, dialog, confirmed))
                .show();
    }

    private void showEditAccountDialog(final String userAccount) {
        // Requires 2 to 32 characters from hyphen, underscore, ASCII digits and letters, or U+4E00
        // to U+9FA5, and rejects all-digit input. For example "ab_1" passes, while "12345" and "a"
        // fail.
        final String USER_ACCOUNT_REGEX = "^(?!\\d+$)[-_\\da-zA-Z\u4e00-\u9fa5]{2,32}";
        // Nothing opens once the account is flagged as no longer updatable with "0".
        if ("0".equals(currentUser.getIsUpdateUserAccount())) return;
        createAccountDialog(USER_ACCOUNT_REGEX, ResourceUtils.getString("I18N_COMMON_USER_ACCOUNT_RULE"))
                .setTitle(ResourceUtils.getResString(R.string.I18N_COMMON_USER_ID))
                .setInputText(userAccount)
                .setAutoDismiss(false)
                .setOnButtonClickListener((dialog, confirmed) -> onAccountCheckConfirm(dialog, confirmed))
                .create().show();
    }

    /**
     * Wraps the single picked path for FileBatchUploader, whose results callback hands the file to
     * uploadFile. The upload callbacks close the progress dialog that onActivityResult opened.
     */
    private void uploadPhoto(String path) {
        ArrayList<File> paths = new ArrayList<>();
        paths.add(new File(path));
        FileBatchUploader uploader = new FileBatchUploader();
        uploader.setFiles(paths);
        uploader.start(results -> onPhotoSelected(results));
    }

    /**
     * On success, stores the returned url and file id in currentUser and refreshes. A non-string
     * value lands in the catch and leaves the photo unchanged.
     */
    private void uploadFile(File file) {
        FileUploadUtil.upload("UserInfo", file, new FileUploadUtil.UploadCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> resultMap) {
                cancelProgressDialog();
                try {
                    String file_id = (String) resultMap.get("file_id");
                    String file_url = (String) resultMap.get("url");
                    currentUser.setPhotoUrl(file_url);
                    currentUser.setPhotoId(file_id);
                    refreshUi();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailed(String message) {
                cancelProgressDialog();
            }
        }).bindLifecycle(this);
    }


    /**
     * Goes straight to submitUserInfo when the superior section is hidden, no org info was loaded,
     * or the code is unchanged. Otherwise the component's state must pass, updateUserUpOrg runs
     * first, and only codes "1" and "5" continue.
     */
    private void submitChanges(PsUserBean user) {
        showProgressDialog(ResourceUtils.getResString(R.string.I18N_COMMON_LOAD_WAIT));
        String upOrgCode = orgCodeEdit.getText().toString();
        boolean superiorHidden = superiorLayout.getVisibility() == View.GONE;
        if (superiorHidden || originalUser.getUserOrgInfo() == null || isSameText(upOrgCode, originalUser.getUserOrgInfo().getUpOrgCode())) {
            submitUserInfo(user);
        } else {
            // Short codes are forced into LESS_THAN_8 here, because OrgCodeWatcher never sends
            // them to the presenter.
            if (upOrgCode.length() < 8) {
                orgInfoComponent.setState(OrgInfoCallbackComponentNew.State.LESS_THAN_8);
            }
            // Any of these states scrolls to the component and stops before any request is made.
            if (orgInfoComponent.getState() == OrgInfoCallbackComponentNew.State.REQUEST_FAIL
                    || orgInfoComponent.getState() == OrgInfoCallbackComponentNew.State.NONEXISTENCE
                    || orgInfoComponent.getState() == OrgInfoCallbackComponentNew.State.LOADING
                    || orgInfoComponent.getState() == OrgInfoCallbackComponentNew.State.LESS_THAN_8) {
                scrollToView(orgInfoComponent);
                cancelProgressDialog();
                return;
            }
            HttpRequest.updateUserUpOrg(user.getUserId(), upOrgCode, new HttpGlobalHandlerCallback<String>() {
                @Override
                public void onError(ErrorNetType netType) {
                    super.onError(netType);
                    cancelProgressDialog();
                }

                @Override
                public void onSuccess(JsonResults<String> response) {
                    // The "0" default covers missing or unparsable data, which ends in the generic
                    // modify-failed toast.
                    String result = "0";
                    try {
                        JSONObject object = new JSONObject(response.getResult_data());
                        result = object.optString("code", "0");
                    } catch (JSONException | NullPointerException ignore) {
                    }
                    String msg = "";
                    // On "1" and "5" the progress dialog stays up, because submitUserInfo opens
                    // its own and closes it in onFinish. Every other code closes it together with
                    // its toast.
                    switch (result) {
                        case "1":
                        case "5":
                            submitUserInfo(user);
                            break;
                        case "2":
                            msg = "I18N_COMMON_USER_ORG_NO_EXIST";
                            break;
                        case "3":
                        case "9":
                            msg = "I18N_COMMON_SUPERIOR_ORG_NO_EXIST";
                            break;
                        case "4":
                            msg = "I18N_COMMON_SUPERIOR_NOT_CURRENT_ORG";
                            break;
                        case "6":
                            msg = "I18N_COMMON_SERPERIOR_NOT_SUBORDINATE";
                            break;
                        default:
                            msg = "I18N_COMMON_MODIFY_FAILED";
                            break;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(ResourceUtils.getString(msg));
                        cancelProgressDialog();
                    }

                }
            }).bindLifecycle(this);

        }
    }

    /**
     * Diffs currentUser against originalUser, adding org info changes only for org managers. With
     * nothing changed, it shows the success toast and finishes without a request. Each recognised
     * field name fills one argument of modifyPsUser; the others are sent as null.
     */
    private void submitUserInfo(PsUserBean user) {
        List<FieldChange> userChanges = userInfoDiffer.diff(currentUser, originalUser);
        String installerId = null;
        List<FieldChange> installerChanges;
        if (isOrgManager() && CollectionUtils.isNotEmpty((installerChanges = userInfoDiffer.diff(currentUser.getUserOrgInfo(), originalUser.getUserOrgInfo())))) {
            userChanges.addAll(installerChanges);
            // installerId is sent only when org info changes are included.
            installerId = user.getUserOrgInfo() == null ? null : user.getUserOrgInfo().getOrgId();
        }
        if (CollectionUtils.isEmpty(userChanges)) {
            ToastUtil.showSuccess(ResourceUtils.getResString(R.string.I18N_COMMON_MODIFY_SUCCESSFUL));
            finish();
            return;
        }
        String coId = null;
        String photoId = null;
        String userAccount = null;
        String userName = null;
        String timezoneId = null;
        String installer = null;
        String installerPhone = null;
        String installerEmail = null;

        for (FieldChange change : userChanges) {
            // Values are cast to String. A deleted photo, for example, arrives here as photoId
            // "-1".
            String value = (String) change.getValue();
            if ("photoId".equals(change.getName())) {
                photoId = value;
            } else if ("userAccount".equals(change.getName())) {
                userAccount = value;
            } else if ("userName".equals(change.getName())) {
                userName = value;
            } else if ("countryId".equals(change.getName())) {
                coId = value;
            } else if ("timezoneId".equals(change.getName())) {
                timezoneId = value;
            } else if ("installer".equals(change.getName())) {
                installer = value;
            } else if ("installerPhone".equals(change.getName())) {
                installerPhone = value;
            } else if ("installerEmail".equals(change.getName())) {
                installerEmail = value;
            }
        }

        HttpRequest.modifyPsUser(user.getUserId(), coId, photoId, userAccount, userName, timezoneId, installerId, installer, installerPhone, installerEmail, new HttpGlobalHandlerCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<String> jsonResult) {
                // "1" finishes with a success toast. "4" shows the account-limit message, marks
                // the account as no longer updatable and refreshes, which hides the account row's
                // editing. "5" shows the account error and records the row in errorViews, so the
                // next confirm scrolls there.
                String result = jsonResult.getResult_data();
                if (jsonResult.isStatusAndDataOk()) {
                    if ("1".equals(result)) {
                        finish();
                        ToastUtil.showSuccess(ResourceUtils.getResString(R.string.I18N_COMMON_MODIFY_SUCCESSFUL));
                    } else if ("4".equals(result)) {
                        ToastUtil.show(ResourceUtils.getString("I18N_COMMON_MODIFY_USER_ACCOUNT"));
                        currentUser.setIsUpdateUserAccount("0");
                        refreshUi();
                    } else if ("5".equals(result)) {
                        accountErrorText.setVisibility(View.VISIBLE);
                        errorViews.put(accountLayout, false);
                    } else {
                        onError(ErrorNetType.DATA_ERROR);
                    }
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }
        }).bindLifecycle(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the photo picker, 101 from the country list and 102 from the
        // zone list; onClick starts all three.
        if (requestCode == 100 && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("select_result");
            if (results != null && results.size() > 0) {
                showProgressDialog(ResourceUtils.getString("I18N_COMMON_FILE_UPLOADING"), false);
                uploadPhoto(results.get(0));
            }
        } else if (requestCode == 101 && data != null) {
            String selectedCountry = data.getStringExtra("result_string");
            if (!TextUtils.isEmpty(selectedCountry)) {
                CountryPo country = CollectionUtils.find(getCountries(), po -> selectedCountry.equals(po.getName()));

                if (country != null) {
                    currentUser.setCountryId("" + country.getId());
                    // The old dial code is kept before it is replaced, so resolvePhone can
                    // recognise a field that still holds only the old prefix.
                    previousNationCode = currentUser.getUserTelNationCode();
                    currentUser.setUserTelNationCode(country.getNationCode());
                    refreshUi();
                }
            }
        } else if (requestCode == 102 && data != null) {
            String selectedTimeZone = data.getStringExtra("result_string");
            // Zone results are dropped unless the zone picker was opened through onClick, which
            // fills timeZoneCache.
            if (timeZoneCache == null) return;
            if (!TextUtils.isEmpty(selectedTimeZone)) {
                // entries are "timezone_id\ntimezone_name"
                String[] fields = selectedTimeZone.split("\\n");
                // The picker entry format puts the name at index 1 and the id at index 0.
                TimeZonePo timeZone = BaseApplication.getLocalData().findTimeZoneByName(fields[1], fields[0]);
                if (timeZone != null) {
                    currentUser.setTimezoneId("" + timeZone.getId());
                    timeZoneLabel = timeZone.getTimezone_id() + " " + timeZone.getTimezone_name();
                    zoneText.setText(timeZoneLabel);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Before the differ exists, back leaves at once. After that, org info and the rest of the
        // user are compared separately, because the differ skips userOrgInfo.
        if (userInfoDiffer != null) {
            if (!userInfoDiffer.isSame(currentUser.getUserOrgInfo(), originalUser.getUserOrgInfo()) || !userInfoDiffer.isSame(currentUser, originalUser)) {
                new CommonDialog.Builder(this)
                        .setMessage(ResourceUtils.getString("I18N_COMMON_GIVEUP_EDIT"))
                        .setCancelable(false)
                        .setOnButtonClickListener((dialog, confirmed) -> onGiveUpConfirm(dialog, confirmed))
                        .show();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == headView.getId()) {
            // Without a photo the image picker opens directly; with one, the preview dialog offers
            // delete or replace.
            if (TextUtils.isEmpty(currentUser.getPhotoUrl())) {
                ImageSelector.builder()
                        .setSingle(true)
                        .setShowCamera(true)
                        .start(this, 100);
                return;
            }
            if (photoDialog == null) {
                photoDialog = new PhotoPreviewDialog(this,
                        ResourceUtils.getString("I18N_COMMON_DELETE"),
                        ResourceUtils.getString("I18N_COMMON_REPLACE_BY_ANOTHER_ONE"));
                photoDialog.setOnActionListener(new PhotoPreviewDialog.OnActionListener() {
                    @Override
                    public void onReplace(PhotoPreviewDialog dialog, ImageView view) {
                        ImageSelector.builder()
                                .setReplaceMode(true)
                                .setSingle(true)
                                .setShowCamera(true)
                                .start(PersonalInfoActivity.this, 100);
                    }

                    @Override
                    public void onDelete(PhotoPreviewDialog dialog, ImageView view) {
                        photoDialog.dismiss();
                        currentUser.setPhotoUrl(null);
                        // "-1" differs from any loaded photo id, so the differ reports it and
                        // submit sends it.
                        currentUser.setPhotoId("-1");
                        refreshUi();
                    }
                });
            }
            photoDialog.showImage(currentUser.getPhotoUrl());
        } else if (view.getId() == countryView.getId()) {
            // The preselected entry defaults to the displayed text, and is replaced by the name of
            // the country matched by id.
            String index = countryText.getText().toString();
            ArrayList<String> countryList = (ArrayList<String>) CollectionUtils.map(getCountries(), CountryPo::getName);
            CountryPo filterCountry = CollectionUtils.find(getCountries(), po -> isSelectedCountry(po));
            if (filterCountry != null) index = filterCountry.getName();

            // The server or AU country list is preferred over the full local list when it has
            // entries.
            if (remoteCountries != null && remoteCountries.size() > 0) {
                ArrayList<String> remoteCountryList = new ArrayList<>();
                for (int i = 0; i < remoteCountries.size(); i++) {
                    remoteCountryList.add(remoteCountries.get(i).getName());
                }
                ARouter.getInstance().build("/homeplus/SearchableListActivity")
                        .withString("index", index)
                        .withString("title", ResourceUtils.getString("I18N_COMMON_SELECT_COUNTRIE"))
                        .withStringArrayList("data", remoteCountryList)
                        .navigation(this, 101);
            } else {
                ARouter.getInstance().build("/homeplus/SearchableListActivity")
                        .withString("index", index)
                        .withString("title", ResourceUtils.getString("I18N_COMMON_SELECT_COUNTRIE"))
                        .withStringArrayList("data", countryList)
                        .navigation(this, 101);
            }
        } else if (view.getId() == codeTipsText.getId()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setSingleButton();
            builder.setConfirmText(ResourceUtils.getString("I18N_COMMON_CLOSE"));
            builder.setAutoDismiss(true);
            builder.setMessage(ResourceUtils.getString("I18N_COMMON_DISTRIBUTION_SUPERIOR_CODE_TIP"));
            builder.create().show();
        } else if (view.getId() == zoneView.getId()) {
            if (timeZoneCache == null) {
                timeZoneCache = BaseApplication.getLocalData().getTimeZoneList();
            }
            // Until the server zone list arrives, the picker shows the full local list.
            if (remoteTimeZones == null) {
                remoteTimeZones = timeZoneCache;
            }
            ArrayList<String> zoneList = new ArrayList<>();
            for (int i = 0; i < remoteTimeZones.size(); i++) {
                TimeZonePo timeZonePo = remoteTimeZones.get(i);
                // Each entry joins the id and the name with a newline, the format that
                // onActivityResult splits.
                zoneList.add(timeZonePo.getTimezone_id() + "\n" + timeZonePo.getTimezone_name());
                ("" + timeZonePo.getId()).equals(currentUser.getTimezoneId());
            }

            ARouter.getInstance().build("/homeplus/SearchableListActivity")
                    .withString("index", timeZoneLabel)
                    .withString("title", ResourceUtils.getString("I18N_COMMON_TIME_ZONE"))
                    .withStringArrayList("data", zoneList)
                    .navigation(this, 102);

        } else if (view.getId() == accountLayout.getId()) {
            showEditAccountDialog(currentUser.getUserAccount());
        } else if (view.getId() == mIconCancel.getId()) {
            // Any recorded invalid field blocks submission and scrolls to that field.
            if (checkErrors()) return;
            submitChanges(currentUser);
        }
    }

    /** The copy that takes the edits, its org code presenter and the differ that compares it. */
    private void initWorkingCopy() {
        // currentUser holds the edits, originalUser the loaded state for comparison
        currentUser = new Cloner().deepClone(originalUser);

        // orgInfoComponent must already be set by initView.
        orgCodePresenter = OrgCodePresenter.create(orgInfoComponent);

        // The differ skips userOrgInfo and userTelNationCode. Org info is diffed as its own object
        // where needed, and a nation code change never counts as an edit.
        userInfoDiffer = new ObjectDiffer(null, Arrays.asList("userOrgInfo", "userTelNationCode"));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        // After recreation, originalUser comes from the saved state, and currentUser, the differ
        // and the presenter are rebuilt from it here.
        if (savedInstanceState == null) {
            initData();
        } else {
            initWorkingCopy();
        }
        initAction();
        // Shows the seeded or restored data at once; loadPsUser then replaces it with the server
        // copy.
        refreshUi();
        loadPsUser(originalUser.getUserId());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        // This runs before onPostCreate, so originalUser is set before initWorkingCopy clones it.
        originalUser = state.getParcelable("ps_user");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only originalUser is saved; on recreation currentUser is cloned again from it.
        outState.putParcelable("ps_user", originalUser);
    }
}
