/*
 * Screen for one fault work order that shows its details and lets the user carry out the current
 * step. onCreate reads the order id and deal status and binds the views; onPostCreate loads the
 * order, then initAction shapes the screen by orderStatus, dealStatus and orderStepResult, the
 * fill methods copy server data into fields and views, and loadDynamicData fetches people,
 * knowledge state and the step history. On commit, validateAndSubmit checks input and stores the
 * values to send in package-visible fields; images are then prepared by ImageUploader, uploaded by
 * ImageUploadThread, and SubmitRunnable or the failure dialog passes those fields to
 * submitFaultDeal.
 */
package com.priberel.operationlib.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.ui.ratingbar.RatingBar;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.OrderFlowAdapter;
import com.priberel.operationlib.adapter.image.ImageAdapterCallback;
import com.priberel.operationlib.adapter.image.ReadOnlyImageAdapter;
import com.priberel.operationlib.adapter.image.EditableImageAdapter;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.bean.po.FaultPeopleInfoPo;
import com.priberel.operationlib.bean.po.OrderFlowInfoPo;
import com.priberel.operationlib.bean.po.OrderStepPo;
import com.priberel.operationlib.bean.po.WorkOrderPo;
import com.priberel.operationlib.bean.vo.KnowledgeItemVo;
import com.priberel.operationlib.model.knowledge.KnowledgeApplyHelper;
import com.priberel.operationlib.model.knowledge.KnowledgeApplyCallback;
import com.priberel.operationlib.model.fault.FaultOrderCallback;
import com.priberel.operationlib.model.fault.FaultOrderService;
import com.priberel.operationlib.model.fault.FaultOrderSubmitter;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.priberel.operationlib.navigation.EditTextUtil;
import com.priberel.operationlib.navigation.ImageUploader;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.priberel.operationlib.diyview.ListViewForScrollView;
import com.priberel.operationlib.diyview.MyGridView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.IntegerInputFilter;
import com.elmelin.util.filter.MaxLengthInputFilter;
import com.elmelin.util.filter.SpecialCharInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.NavigationBar;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.priberel.operationlib.navigation.AlbumResult;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Reached through the router path below; the caller supplies order_id and optionally
 * order_deal_status as string extras and gets result code 101 back after a successful submit.
 */
@Route(path = "/operation/OrderNewDetailsActivity")
public class OrderNewDetailsActivity extends BaseActivity implements View.OnClickListener,
        ImageAdapterCallback,
        CompoundButton.OnCheckedChangeListener
{
    private NavigationBar navigationBar;
    private LinearLayout dealTimeLayout;
    private NiceSpinner repairTimeSpinner;
    private TextView repairTimeConfirmText;
    private LinearLayout personLayout;
    private TextView personTitleText;
    private NiceSpinner personSpinner;// 处理人员、评价人员
    private LinearLayout repairTimeAndSumLayout;
    private TextView repairTimeText;
    private RadioGroup dealSumGroup;
    private RadioButton confirmRepairRadio;
    private RadioButton returnRadio;
    private LinearLayout evaluateLayout;
    private RatingBar dealTimeRating;
    private TextView dealTimeRatingText;
    private RatingBar dealQualityRating;
    private TextView dealQualityText;
    private RatingBar serviceAttitudeRating;
    private TextView serviceAttitudeText;
    private LinearLayout repairLayout;
    private LinearLayout repairStepLayout;
    private TextView seeAdviceText;// 使用模板
    private TextView applyLibText;// 申请入库
    private EditText repairStepEdit;// 方案输入
    private LinearLayout repairImgLayout;
    private MyGridView repairImgGrid;
    private LinearLayout completeStepLayout;// 修复结果
    private EditText completeStepEdit;// 修复结果输入
    private MyGridView completeImgGrid;// 修复结果图片
    private LinearLayout opinionLayout;
    private EditText opinionEdit;
    private LinearLayout remindMethodLayout;
    private CheckBox smsCheck;
    private CheckBox emailCheck;
    private CheckBox appPushCheck;
    private TextView faultDeviceText;// 设备
    private TextView faultOrderNumText;// 工单号
    private TextView faultCreateTimeText;// 创建日期
    private TextView faultSourceText;// 故障来源
    private TextView faultLevelText;// 故障等级
    private TextView userMobileText;// 用户手机
    private TextView faultStatusText;// 故障状态
    private RelativeLayout faultDetailsLayout;
    private TextView faultNameTitleText;// 故障名称
    private ListViewForScrollView processListView;// 处理流程
    private TextView commitText;
    private LinearLayout lostPowerLayout;// 模型损失电量
    // 模型损失电量
    ExEditText lostPowerEdit;
    /**
     * Deal status from the intent, or from the server when the intent gave none; "1" turns the
     * screen into a read-only detail view.
     */
    private String dealStatus;
    /**
     * Order step code from the server, compared as the strings "1" to "6" to pick the layout and
     * parsed as an integer for the next status and the step list.
     */
    private String orderStatus;
    private String psId;
    private String psName;
    /**
     * Package-visible like the other submit fields below, which SubmitRunnable reads once the
     * upload thread finishes.
     */
    String orderId;
    private String targetStatus;
    private TouchListener touchListener = new TouchListener();
    String faultCode;
    private String deviceName;
    /**
     * Editable image grid adapter, created in initAction only for the repair confirmation case of
     * status 2 and for status 3; updateUploadProgress, removeImage and the album result all use
     * it.
     */
    private EditableImageAdapter imgGridAdapter;
    /**
     * Read-only adapter for repair scheme images, created for every status before initAction may
     * return early.
     */
    private ReadOnlyImageAdapter readOnlyImgAdapter;

    private KnowledgeApplyHelper knowledgeHelper;// 知识库查询帮助类
    private boolean knowledgeEnabled;// 是否启用知识库
    String stepUser;// 故障步骤下的处理人
    /** 故障指派人 */
    String selectedUserId;
    String faultName;// 故障名称
    String faultTypeCode;// 故障类型code
    String dealOpinion;// 处理意见
    String repairTimeKey;// 重修时间
    String stepContentText;// 修复结果，中间参数
    String approver;// 故障处理人标识
    String nextStatus;// 提交后的下一个状态
    private FaultOrderService faultOrderService;
    private String stepTitle;
    private String stepContent;
    private String stepNumber;
    private String deviceType;
    private String orderStepResult;

    private View closeOrderResultView;// 关闭流程中关闭原因视图
    private RadioGroup closeOrderGroup;// 关闭流程中关闭原因RadioGroup
    private String contactTel;
    /**
     * Person choices keyed by user id; initAction puts the prompt under an empty key first,
     * loadUserList adds users after it, and validateAndSubmit treats spinner index 0 as that
     * prompt.
     */
    private TpzMap personMap = new TpzMap();
    private ArrayList<OrderFlowInfoPo> flowList = new ArrayList<OrderFlowInfoPo>();// 工单流程
    /**
     * Images shown in the editable grid: server images flagged as net pictures with their attach
     * ids, plus pictures picked from the album with local paths.
     */
    private ArrayList<UploadImgBean> uploadImgs = new ArrayList<>();// 上传图片数据集合
    /**
     * Filled by fillRepairSteps; the urls feed the read-only grid and its preview, while the file
     * ids below are joined for the knowledge application.
     */
    private ArrayList<String> repairImgUrls = new ArrayList<>();// 已上传修复方案图片url
    // 已上传修复方案图片的fileid集合
    private ArrayList<String> repairImgIds = new ArrayList<>();
    /**
     * Set by the result radio group in status 2: "1" while the confirm radio is checked, "0" for
     * the return radio; it becomes resultCode on submit.
     */
    private String dealOption = "1";// 处理方式
    String stepUserName = null;// 故障步骤下的处理人名称
    private ArrayList<String> personNames = new ArrayList<>();// 处理人/评价人名称集合
    private ArrayList<String> personIds = new ArrayList<>();// 处理人/评价人id集合
    String selectedUserName = null;
    /**
     * Sent as the result; equal to dealOption, except in status 5 where it is the three rating
     * digits.
     */
    String resultCode = "1";// 结果code
    /**
     * Each score is 1 to 5 and starts at 3, matching the three stars initRatingBar shows.
     */
    private int dealTimeScore = 3;// 处理时间
    private int dealQualityScore = 3;// 处理质量
    private int serviceAttitudeScore = 3;// 服务态度

    /**
     * Keys of the checked reminder boxes; as a HashSet it ignores duplicates and gives no fixed
     * order when joined.
     */
    private HashSet<String> remindMethods = new HashSet<>();

    /**
     * 是否为特殊流程<br/>
     * 即:<br/>
     * <ul>
     * <li>工单处理过程中,驳回前的工单处理状态orderStepResult=0,且当前工单处理状态dealStatus=0(即待处理),则认为该工单为特殊流程,反之,不是特殊流程</li>
     * </ul>
     */
    private boolean isSpecialFlow = false;

    /**
     * 初始化点击后的动作
     */
    private void initAction() {
        // The shared touch listener lets these text boxes scroll inside the page; see
        // TouchListener.
        repairStepEdit.setOnTouchListener(touchListener);
        completeStepEdit.setOnTouchListener(touchListener);
        // 限制长度、特殊字符
        InputFilter[] repairStepFilters = { new MaxLengthInputFilter(this, 1000),
                new SpecialCharInputFilter() };
        // Completion text takes at most 1000 characters and filtered special characters; the
        // repair text gets the same filters only in status 2.
        completeStepEdit.setFilters(repairStepFilters);
        opinionEdit.setOnTouchListener(touchListener);
        // 限制长度、特殊字符
        InputFilter[] opinionFilters = { new MaxLengthInputFilter(this, 300),
                new SpecialCharInputFilter() };
        opinionEdit.setFilters(opinionFilters);
        repairTimeSpinner.setVisibility(View.VISIBLE);
        repairTimeSpinner.setMyColor(Color.BLACK);
        // The repair time choices are attached in a posted runnable, after the current UI work;
        // their order must match DEVICE_REPAIR_TIME, because validateAndSubmit maps the selected
        // index back to a key there.
        repairTimeSpinner.post(new Runnable() {
            public void run() {
                repairTimeSpinner.attachDataSource(SungrowConstants.DEVICE_REPAIR_TIME
                        .getValueList());
            }
        });
        // 故障详情
        faultDetailsLayout.setOnClickListener(this);
        // 提交
        commitText.setOnClickListener(this);
        // Created before the early return below so fillRepairSteps can always hand it the repair
        // image urls.
        readOnlyImgAdapter = new ReadOnlyImageAdapter(100);
        readOnlyImgAdapter.setCallback(this);
        // Knowledge base switch, off unless the feature switch says otherwise; it controls the
        // template link and the apply link.
        knowledgeEnabled = FeatureSwitch.isEnabled("700103106",
                false);
        // 使用模板
        seeAdviceText.setOnClickListener(this);
        // 申请入库
        applyLibText.setOnClickListener(this);
        // 用户手机号
        userMobileText.setOnClickListener(this);
        // Handled orders are read-only: only the opinion is shown, greyed and unfocusable, and the
        // commit button is hidden. Returning here skips every status branch, so no editable
        // adapter or person prompt is set up. dealStatus must not be null here; loadOrderDetail
        // fills it from the server when the intent had none.
        if (dealStatus.equals("1")) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_ORDER_DETAIL));
            // ===处理意见
            opinionLayout.setVisibility(View.VISIBLE);
            opinionEdit.setHint("--");
            opinionEdit.setFocusable(false);
            opinionEdit.setFocusableInTouchMode(false);
            opinionEdit.setTextColor(getResources().getColor(R.color.grey));
            // ===提交
            commitText.setVisibility(View.GONE);
            return;
        }
        // Status 1: approval. The person list gets its prompt entry and targetStatus becomes "3".
        if ("1".equals(orderStatus)) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL));
            // ===处理时间
            dealTimeLayout.setVisibility(View.VISIBLE);
            // ===处理人员
            personLayout.setVisibility(View.VISIBLE);
            targetStatus = "3";
            personMap
                    .put("", ResourceUtils.getString(R.string.I18N_COMMON_SP_CHOOSE_REPAIRMAN));
        } else if ("2".equals(orderStatus)) {
            // Status 2 after a step result of "1" or "3": repair confirmation with editable repair
            // text and new images.
            if ("1".equals(orderStepResult) || "3".equals(orderStepResult)) {
                navigationBar.setText(NavigationBar.Position.CENTER,
                        ResourceUtils.getString(R.string.I18N_COMMON_REPAIR_CONFIRM));

                // 修复时间显示
                repairTimeAndSumLayout.setVisibility(View.VISIBLE);
                repairLayout.setVisibility(View.VISIBLE);
                InputFilter[] repairStepFilters1 = { new MaxLengthInputFilter(
                        this, 1000), new SpecialCharInputFilter() };
                repairStepEdit.setFilters(repairStepFilters1);

                seeAdviceText.setText(Html.fromHtml("<u>&nbsp;"
                        + ResourceUtils.getString(R.string.I18N_COMMON_USING_TEMPLATE)
                        + "&nbsp;</u>"));
                if (knowledgeEnabled) {
                    seeAdviceText.setVisibility(View.VISIBLE);
                }
                // 200 is the image type previewImage checks for this grid; openAlbum also caps
                // picked images at 5 minus those already held.
                imgGridAdapter = new EditableImageAdapter(200, 5);
                // grid适配器与grid的绑定
                repairImgLayout.setVisibility(View.VISIBLE);
                repairImgGrid.setAdapter(imgGridAdapter);
                // 点击图片的回调
                imgGridAdapter.setCallback(this);
                // Both layouts are hidden on every change and shown again only when confirm is the
                // checked button, so choosing return hides the repair text and images and sets
                // dealOption to "0".
                dealSumGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                    int checkedId) {
                                repairImgLayout.setVisibility(View.GONE);
                                repairStepLayout.setVisibility(View.GONE);
                                if (checkedId == confirmRepairRadio.getId()) {
                                    dealOption = "1";
                                    if (confirmRepairRadio.isChecked()) {
                                        repairStepLayout
                                                .setVisibility(View.VISIBLE);
                                        repairImgLayout
                                                .setVisibility(View.VISIBLE);
                                    }
                                } else if (checkedId == returnRadio.getId()) {
                                    dealOption = "0";
                                }
                            }
                        });
                // Checking confirm here fires the listener above, so the screen starts with
                // dealOption "1" and the repair inputs visible.
                confirmRepairRadio.setChecked(true);
            } else if ("0".equals(orderStepResult)) {
                navigationBar.setText(NavigationBar.Position.CENTER,
                        ResourceUtils.getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL));
                personMap
                        .put("", ResourceUtils.getString(R.string.I18N_COMMON_SP_CHOOSE_REPAIRMAN));
                // ===处理时间
                dealTimeLayout.setVisibility(View.VISIBLE);
                // 处理人员
                repairTimeSpinner.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.VISIBLE);
                // ===结果通知
                smsCheck.setOnCheckedChangeListener(this);
                emailCheck.setOnCheckedChangeListener(this);
                appPushCheck.setOnCheckedChangeListener(this);
            }
        } else if ("3".equals(orderStatus)) {
            navigationBar.setText(NavigationBar.Position.CENTER,
                    ResourceUtils.getString(R.string.I18N_COMMON_REPAIR_COMPLETED));
            // ===处理时间
            dealTimeLayout.setVisibility(View.VISIBLE);
            // ===修复方案
            repairLayout.setVisibility(View.VISIBLE);
            completeStepLayout.setVisibility(View.VISIBLE);

            repairStepEdit.setHint("");
            repairStepEdit.setFocusable(false);
            repairStepEdit.setFocusableInTouchMode(false);
            repairStepEdit.setTextColor(getResources().getColor(R.color.grey));
            remindMethodLayout.setVisibility(View.GONE);
            smsCheck.setOnCheckedChangeListener(this);
            emailCheck.setOnCheckedChangeListener(this);
            appPushCheck.setOnCheckedChangeListener(this);
            // === 修复方案图片
            repairImgGrid.setAdapter(readOnlyImgAdapter);

            // 处理人员
            repairTimeSpinner.setVisibility(View.GONE);
            personLayout.setVisibility(View.VISIBLE);
            personTitleText.setText(R.string.I18N_COMMON_DEAL_PERSON);
            personMap
                    .put("", ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT_HANDLE));
            repairTimeConfirmText.setVisibility(View.VISIBLE);
            imgGridAdapter = new EditableImageAdapter(200, 5);
            imgGridAdapter.setCallback(this);

            completeImgGrid.setAdapter(imgGridAdapter);
        } else if ("4".equals(orderStatus)) {
            navigationBar.setText(NavigationBar.Position.CENTER,
                    ResourceUtils.getString(R.string.I18N_COMMON_ORDER_CLOSE));
            // ===处理时间
            dealTimeLayout.setVisibility(View.VISIBLE);
            // ===评价人员
            personLayout.setVisibility(View.VISIBLE);

            // ===修复方案
            repairLayout.setVisibility(View.VISIBLE);
            // ===工单关闭原因
            closeOrderResultView.setVisibility(View.VISIBLE);
            // ===结果通知
            remindMethodLayout.setVisibility(View.GONE);
            smsCheck.setOnCheckedChangeListener(this);
            emailCheck.setOnCheckedChangeListener(this);
            appPushCheck.setOnCheckedChangeListener(this);
            personTitleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EVALUATOR));
            // 只读时既不能显示Hint;不能获取焦点
            repairStepEdit.setHint("");
            repairStepEdit.setFocusable(false);
            repairStepEdit.setFocusableInTouchMode(false);
            repairStepEdit.setTextColor(getResources().getColor(R.color.grey));
            personMap.put("", ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_CHOOSE_COMMENT));

            repairImgGrid.setAdapter(readOnlyImgAdapter);

            repairTimeSpinner.setVisibility(View.GONE);
            repairTimeConfirmText.setVisibility(View.VISIBLE);
            targetStatus = "5";

            // 关闭原因的触发事件
            closeOrderGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                int checkedId) {
                            // Choosing the close reason shows the evaluator list and hides
                            // reminders; any other reason hides the list and shows the reminder
                            // boxes allowed by the feature switches. validateAndSubmit sends "7"
                            // as next status when the return reason is checked.
                            if (checkedId == R.id.rb_close_order) {
                                personLayout.setVisibility(View.VISIBLE);
                                remindMethodLayout.setVisibility(View.GONE);
                            } else {
                                personLayout.setVisibility(View.GONE);
                                remindMethodLayout.setVisibility(View.VISIBLE);
                                toggleRemindMethods();
                            }
                        }
                    });
        } else if ("5".equals(orderStatus)) {
            navigationBar.setText(NavigationBar.Position.CENTER,
                    ResourceUtils.getString(R.string.I18N_COMMON_WORK_ORDER_EVALUATION));
            // 评价
            evaluateLayout.setVisibility(View.VISIBLE);
            // ===处理时间
            dealTimeLayout.setVisibility(View.VISIBLE);

            // ===修复方案（不可编辑）
            repairLayout.setVisibility(View.VISIBLE);
            // ===模型损失电量
            lostPowerLayout.setVisibility(View.VISIBLE);
            commitText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EVALUATE_COMPLETE));
            repairStepEdit.setHint("");
            repairStepEdit.setFocusable(false);
            repairStepEdit.setFocusableInTouchMode(false);
            repairStepEdit.setTextColor(getResources().getColor(R.color.grey));
            repairTimeSpinner.setVisibility(View.GONE);
            repairTimeConfirmText.setVisibility(View.VISIBLE);
            // 维护图片
            repairImgGrid.setAdapter(readOnlyImgAdapter);
            knowledgeHelper = new KnowledgeApplyHelper(this);
            // ===评价选择RatingBar
            initRatingBar(dealTimeRating);
            dealTimeRating
                    .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(float RatingCount) {
                            // The float rating is truncated: 5 gives very satisfied, 4 satisfied,
                            // 3 general, 2 poor, and anything lower, including 0, counts as very
                            // poor with score 1. The other two bars below use the same mapping.
                            int tempStar = (int) RatingCount;
                            if (tempStar == 5) {
                                dealTimeRatingText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_SATISFIED));
                                dealTimeScore = 5;
                            } else if (tempStar == 4) {
                                dealTimeRatingText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_SATISFIED));
                                dealTimeScore = 4;
                            } else if (tempStar == 3) {
                                dealTimeRatingText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_GENERAL));
                                dealTimeScore = 3;
                            } else if (tempStar == 2) {
                                dealTimeRatingText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_POOR));
                                dealTimeScore = 2;
                            } else {
                                dealTimeRatingText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_POOR));
                                dealTimeScore = 1;
                            }
                        }
                    });
            initRatingBar(dealQualityRating);
            dealQualityRating
                    .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(float RatingCount) {
                            int tempStar = (int) RatingCount;
                            if (tempStar == 5) {
                                dealQualityText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_SATISFIED));
                                dealQualityScore = 5;
                            } else if (tempStar == 4) {
                                dealQualityText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_SATISFIED));
                                dealQualityScore = 4;
                            } else if (tempStar == 3) {
                                dealQualityText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_GENERAL));
                                dealQualityScore = 3;
                            } else if (tempStar == 2) {
                                dealQualityText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_POOR));
                                dealQualityScore = 2;
                            } else {
                                dealQualityText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_POOR));
                                dealQualityScore = 1;
                            }
                        }
                    });
            initRatingBar(serviceAttitudeRating);
            serviceAttitudeRating
                    .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(float RatingCount) {
                            int tempStar = (int) RatingCount;
                            if (tempStar == 5) {
                                serviceAttitudeText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_SATISFIED));
                                serviceAttitudeScore = 5;
                            } else if (tempStar == 4) {
                                serviceAttitudeText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_SATISFIED));
                                serviceAttitudeScore = 4;
                            } else if (tempStar == 3) {
                                serviceAttitudeText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_GENERAL));
                                serviceAttitudeScore = 3;
                            } else if (tempStar == 2) {
                                serviceAttitudeText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_POOR));
                                serviceAttitudeScore = 2;
                            } else {
                                serviceAttitudeText
                                        .setText(ResourceUtils.getString(R.string.I18N_COMMON_VERY_POOR));
                                serviceAttitudeScore = 1;
                            }
                        }
                    });
            // 注意开关
            if (knowledgeEnabled) {
                // The submitter exists only with the switch on, which is also the only case in
                // which loadKnowledgeStatus shows the apply link that calls applyKnowledge.
                faultOrderService = new FaultOrderSubmitter();
            }
        } else if ("6".equals(orderStatus)) {
            navigationBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_ORDER_DETAIL));
            // ===处理意见
            opinionLayout.setVisibility(View.VISIBLE);
            opinionEdit.setHint("--");
            opinionEdit.setFocusable(false);
            opinionEdit.setFocusableInTouchMode(false);
            opinionEdit.setTextColor(getResources().getColor(R.color.grey));
            // ===提交
            commitText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        // 顶部标题栏
        navigationBar = (NavigationBar) findViewById(R.id.opera_order_title_bar);
        // 处理时间
        dealTimeLayout = (LinearLayout) findViewById(R.id.llDealTime);
        repairTimeSpinner = (NiceSpinner) findViewById(R.id.nspRepairTime);
        repairTimeConfirmText = (TextView) findViewById(R.id.tvRepairTimeConfirm);
        // 处理人员
        personLayout = (LinearLayout) findViewById(R.id.llPerson);
        personTitleText = (TextView) findViewById(R.id.tvTitlePerson);
        // 重修时间、处理结果
        repairTimeAndSumLayout = (LinearLayout) findViewById(R.id.llRpTimeAndDlSum);
        repairTimeText = (TextView) findViewById(R.id.tvRepairTime);
        dealSumGroup = (RadioGroup) findViewById(R.id.rgDealSum);
        confirmRepairRadio = (RadioButton) findViewById(R.id.rbConfirmRepair);
        returnRadio = (RadioButton) findViewById(R.id.rbReturn);
        // 工单评价
        evaluateLayout = (LinearLayout) findViewById(R.id.llEvaluate);
        dealTimeRating = (RatingBar) findViewById(R.id.rbDealTime);
        dealTimeRatingText = (TextView) findViewById(R.id.tvDealTime);
        dealQualityRating = (RatingBar) findViewById(R.id.rbDealQuality);
        dealQualityText = (TextView) findViewById(R.id.tvDealQuality);
        serviceAttitudeRating = (RatingBar) findViewById(R.id.rbServiceAttitude);
        serviceAttitudeText = (TextView) findViewById(R.id.tvServiceAttitude);
        // 修复方案
        repairLayout = (LinearLayout) findViewById(R.id.llRepair);
        repairStepLayout = (LinearLayout) findViewById(R.id.llRepairStep);
        seeAdviceText = (TextView) findViewById(R.id.tvSeeAdvice);
        applyLibText = (TextView) findViewById(R.id.tvApplyLib);
        // 维护方案与图片
        repairStepEdit = (EditText) findViewById(R.id.etRepairStep);
        repairImgLayout = (LinearLayout) findViewById(R.id.llRepairImg);
        repairImgGrid = (MyGridView) findViewById(R.id.gvImageUpload);
        // 修复结果与图片
        completeStepLayout = (LinearLayout) findViewById(R.id.llCompleteStep);
        completeStepEdit = (EditText) findViewById(R.id.etCompleteStep);
        completeImgGrid = (MyGridView) findViewById(R.id.gvCompleteImageUpload);
        // 处理意见
        opinionLayout = (LinearLayout) findViewById(R.id.llOpinion);
        opinionEdit = (EditText) findViewById(R.id.etOpinion);
        // 故障设备信息
        faultDeviceText = (TextView) findViewById(R.id.tvFaultDevice);
        faultOrderNumText = (TextView) findViewById(R.id.tvFaultOrderNum);
        faultCreateTimeText = (TextView) findViewById(R.id.tvFaultCreateTime);
        faultSourceText = (TextView) findViewById(R.id.tvFaultSource);
        faultLevelText = (TextView) findViewById(R.id.tvFaultLevel);
        faultStatusText = (TextView) findViewById(R.id.tvFaultStatus);
        userMobileText = (TextView) findViewById(R.id.tvUserRoleMobile);
        // 故障详情与详情标题
        faultDetailsLayout = (RelativeLayout) findViewById(R.id.rlToFaultDetails);
        faultNameTitleText = (TextView) findViewById(R.id.tvTitleFaultName);
        // 处理流程
        processListView = (ListViewForScrollView) findViewById(R.id.lvOrderProcess);
        // 提交按钮
        commitText = (TextView) findViewById(R.id.tvCommit);
        // 提醒方式
        remindMethodLayout = (LinearLayout) findViewById(R.id.ll_remind_method);
        smsCheck = (CheckBox) findViewById(R.id.sms_check);
        emailCheck = (CheckBox) findViewById(R.id.email_check);
        appPushCheck = (CheckBox) findViewById(R.id.app_push_check);
        // 工单关闭原因
        closeOrderResultView = findViewById(R.id.ll_close_order_deal_result);
        // 关闭原因selector
        closeOrderGroup = (RadioGroup) findViewById(R.id.rg_close_order);
        lostPowerLayout = (LinearLayout) findViewById(R.id.ll_lost_power);
        lostPowerEdit = (ExEditText) findViewById(R.id.et_lost_power);
        // The loss input accepts only what these two filters allow; validateAndSubmit then scales
        // a numeric value by 1000.
        InputFilter[] lostPowerFilter = { new IntegerInputFilter(13),
                new DecimalInputFilter(3) };
        lostPowerEdit.setFilters(lostPowerFilter);
    }

    /**
     * 申请知识库服务
     */
    private void applyKnowledge() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        List<Map<String, String>> acceptList = new ArrayList<Map<String, String>>();
        Map<String, String> acceptMap = new HashMap<String, String>();
        acceptMap.put("step_title", stepTitle);
        // Without step content nothing is sent: the dialog just opened is closed again and a toast
        // explains why.
        if (!StringUtils.isNotEmpty(stepContent)) {
            cancelProgressDialog();
            ToastUtil.show(R.string.I18N_COMMON_NO_BLANK_KNOWLEDGE);
            return;
        }
        acceptMap.put("step_content", stepContent);
        acceptMap.put("step_number", stepNumber);
        // File ids of the repair images joined with commas and no trailing comma, e.g. ids a and b
        // give "a,b"; with no images the attach id is an empty string.
        StringBuilder tempBuilder = new StringBuilder("");
        if (CollectionUtils.isNotEmpty(repairImgIds)) {
            for (int i = 0; i < repairImgIds.size(); i++) {
                String s = repairImgIds.get(i);
                if (i != repairImgIds.size() - 1) {
                    tempBuilder.append(s + ",");
                } else {
                    tempBuilder.append(s);
                }
            }
        }
        acceptMap.put("attach_id", tempBuilder.toString());
        acceptList.add(acceptMap);
        // faultOrderService is set only in status 5 with the knowledge switch on, the same case in
        // which the apply link becomes visible.
        faultOrderService.applyKnowledge(this.faultName, "2", this.deviceType,
                this.faultName + "," + this.faultCode, BaseApplication.getLoginUser()
                        .getUser_id(), BaseApplication.getLoginUser().getUser_name(), "2",
                "", null, acceptList, new FaultOrderCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // 申请知识库成功的回调接口
                        if ("1".equals(result)) {
                            int resId = R.string.I18N_COMMON_ALREADY_APPLY_KNOWLEDGE;
                            ToastUtil.show(resId);
                            applyLibText.setText(ResourceUtils.getString(resId));
                            applyLibText.setEnabled(false);
                        } else {
                            ToastUtil.show(R.string.I18N_COMMON_APPLY_KNOWLEDGE_FAILED);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog whatever the result.
                        cancelProgressDialog();
                    }
                });
    }

    /**
     * Undoes the busy state set by validateAndSubmit and uploadImages: the dialog becomes
     * cancelable and closes, and the commit button is clickable again with its normal background.
     */
    private void restoreCommitButton() {
        // ===恢复提交按钮可点击状态
        setCloudProgressDialogCancelable(true);
        cancelProgressDialog();
        commitText.setClickable(true);
        commitText.setBackgroundResource(R.drawable.opera_bg_textview_commit);
    }

    /**
     * 校验参数合法性并执行提交流程<br/>
     */
    private void validateAndSubmit() {
        // ===处理意见
        if (StringUtils.isEmpty(opinionEdit.getText().toString())) {
            // An empty opinion stops the submit in every status.
            ToastUtil.show(R.string.I18N_COMMON_OPTION_CT);
            return;
        }
        dealOpinion = opinionEdit.getText().toString();
        if (isSpecialFlow) {
            // Index 0 counts as no choice; the key is looked up in DEVICE_REPAIR_TIME at the same
            // index the spinner shows.
            if (repairTimeSpinner.getSelectedIndex() == 0) {
                ToastUtil.show(R.string.I18N_COMMON_SELECT_REPAIR_TIME);
                return;
            }
            repairTimeKey = SungrowConstants.DEVICE_REPAIR_TIME.get(
                    repairTimeSpinner.getSelectedIndex()).getKey();
        }
        // The step user is sent only for dealOption "0" or "2"; any other option clears it and its
        // name.
        if (!"0".equals(dealOption) && !"2".equals(dealOption)) {
            stepUser = null;
            stepUserName = null;
        }
        resultCode = dealOption;
        if ("3".equals(orderStatus) || isSpecialFlow) {
            // personSpinner stays null until loadUserList has built it, which then counts as no
            // choice. A hidden person layout also fails the check.
            int selectedPerson = personSpinner == null ? 0 : personSpinner.getSelectedIndex();
            if (selectedPerson <= 0 || personLayout.getVisibility() != View.VISIBLE) {
                ToastUtil.show(R.string.I18N_COMMON_PERSON_MUST_NOT);
                return;
            }
            // personNames and personIds share indexes, so one index gives the matching name and
            // id.
            selectedUserName = personNames.get(selectedPerson);
            selectedUserId = personIds.get(selectedPerson);
        }
        if ("4".equals(orderStatus)) {
            // In status 4 the evaluator is optional and read only while the close reason keeps the
            // list visible.
            int selectedPerson = personSpinner == null ? 0 : personSpinner.getSelectedIndex();
            if (selectedPerson > 0 && personLayout.getVisibility() == View.VISIBLE) {
                selectedUserName = personNames.get(selectedPerson);
                selectedUserId = personIds.get(selectedPerson);
            }
        }

        // ===评分情况处理
        if ("5".equals(orderStatus)) {
            // Three digits, one per rating, e.g. time 5, quality 4 and attitude 3 give "543";
            // fillFlowList reads them back by position.
            resultCode = "" + dealTimeScore + dealQualityScore
                    + serviceAttitudeScore;
        }
        // The content sent depends on the step: repair text when confirming in status 2,
        // completion text in status 3; otherwise stepContentText keeps its earlier value.
        if (dealOption.equals("1") && orderStatus.equals("2")) {
            stepContentText = repairStepEdit.getText().toString();
        } else if (orderStatus.equals("3")) {
            stepContentText = completeStepEdit.getText().toString();
        }
        // 模型损失电量
        String lossDemand = "";
        // Only status 5 shows the loss field. A numeric value is multiplied by 1000, e.g. "1.5"
        // becomes "1500.0"; other text is sent trimmed as typed, and a hidden field sends an empty
        // string.
        if (lostPowerLayout.getVisibility() == View.VISIBLE) {
            lossDemand = lostPowerEdit.getText().toString().trim();
            if (StringUtils.isNumber(lossDemand)) {
                double value = StringUtils.toDouble(lossDemand);
                lossDemand = String.valueOf(value * 1000.0);
            }
        }
        // The tag carries the loss value to SubmitRunnable and the failure dialog, which read it
        // after the uploads.
        lostPowerEdit.setTag(lossDemand);
        // Grey and unclickable until restoreCommitButton, so a second tap cannot start another
        // submit.
        commitText.setBackgroundColor(ContextCompat.getColor(this,
                R.color.grey));
        commitText.setClickable(false);
        // 更新下一个工单流程
        if (isSpecialFlow) {
            // The special flow keeps the current status; otherwise the return reason of the close
            // group sends "7" and every other case moves one step on, e.g. "3" becomes "4".
            // orderStatus must parse as an integer here.
            nextStatus = orderStatus;
        } else {
            if (closeOrderGroup.getCheckedRadioButtonId() == R.id.rb_close_order_return) {
                nextStatus = "7";
            } else {
                nextStatus = (Integer.parseInt(orderStatus) + 1) + "";
            }
        }
        // ===图片
        ArrayList<UploadImgBean> imagesToUpload = new ArrayList<>();
        for (UploadImgBean b : uploadImgs) {
            if (!b.isNetPic()) {
                imagesToUpload.add(b);
            }
        }
        uploadImages(imagesToUpload);
    }

    private void uploadImages(final ArrayList<UploadImgBean> imgList) {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The dialog cannot be dismissed during preparation and upload; restoreCommitButton makes
        // it cancelable again.
        setCloudProgressDialogCancelable(false);
        ImageUploader.reset();
        // 初始化文件数组
        ArrayList<File> imageFileList = new ArrayList<File>();
        // 将Bean集合转换成File集合
        for (UploadImgBean imgBean : imgList) {
            imageFileList.add(new File(imgBean.getImg_url()));
        }
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.setFiles(imageFileList);
        imageUploader.start(new ImageUploader.ImageUploadListener() {
            @Override
            public void onComplete(List<ImageUploader.UploadedImage> images) {
                // 按顺序用处理后的文件路径替换原始路径
                int defalutIndex = 0;
                // Results are matched to beans by position, so ImageUploader must return one file
                // per input in the same order; fewer results would throw.
                for (UploadImgBean b : imgList) {
                    b.setImg_url(images.get(defalutIndex).getFile().getAbsolutePath());
                    defalutIndex++;
                }
                // Each attempt starts a new ImageUploadThread on the updated beans.
                startImageUpload(imgList);
            }
        });

    }

    /**
     * 将已上传的图片id集合拼接成逗号形式<br/>
     * 
     * @return String
     */
    final String joinRepairImgIds() {
        StringBuilder tempBuilder = new StringBuilder("");
        if (CollectionUtils.isNotEmpty(uploadImgs)) {
            for (int i = 0; i < uploadImgs.size(); i++) {
                UploadImgBean b = uploadImgs.get(i);

                // Collects attach ids of beans that are net pictures or flagged uploaded, so
                // failed local images are left out; e.g. two uploaded beans with ids x and y give
                // "x,y".
                if (b.is_upload() || b.isNetPic()) {
                    if (i != uploadImgs.size() - 1) {
                        tempBuilder.append(b.getAttach_id() + ",");
                    } else {
                        tempBuilder.append(b.getAttach_id());
                    }
                }
            }
        }
        return tempBuilder.toString();
    }

    /**
     * ###故障工单操作###<br/>
     */
    final void submitFaultDeal(String orderId, String repairTimeKey,
            String nextStatus, String userName, String userId,
            String dealOpinion, String esc_users, String resultCode,
            String stepUser, String stepUserName, String selectedUserId,
            String selectedUserName, String faultCode, String faultName,
            String faultTypeCode, String stepContent, String approver,
            String repariImgIds, String remindStr, String lossDemand) {
        // The call is registered through addToHttpCallList; onFinish re-enables the commit button
        // after the call ends.
        addToHttpCallList(HttpRequest.dealFaultOrder(orderId, repairTimeKey,
                nextStatus, userName, userId, dealOpinion, esc_users,
                resultCode, stepUser, stepUserName, selectedUserId,
                selectedUserName, faultCode, faultName, faultTypeCode,
                stepContent, approver, repariImgIds, remindStr, lossDemand,
                new HttpGlobalHandlerCallback<String>() {
                    @Override
                    public void onFinish() {
                        restoreCommitButton();
                    }

                    @Override
                    public void onError(ErrorNetType errType) {
                        super.onError(errType);
                    }

                    @Override
                    public void onSuccess(JsonResults<String> jsonResults) {
                        if (jsonResults != null) {
                            // On result code "1" the screen returns result 101 with a refresh flag
                            // of 1 to the caller and closes; otherwise it shows the server's
                            // message, or a generic one when that is empty. A null response only
                            // restores the button.
                            if ("1".equals(jsonResults.getResult_code())) {
                                // 1为成功
                                ToastUtil.show(R.string.I18N_COMMON_SUBMIT_SUCCESS);
                                Intent intent = new Intent();
                                intent.putExtra("opera_order_fresh_tag",
                                        1);
                                setResult(101,
                                        intent);
                                finish();
                            } else {// 返回码错误
                                String result = jsonResults.getResult_msg();
                                if (StringUtils.isNotEmpty(result)) {
                                    ToastUtil.showText(result);
                                } else {
                                    ToastUtil.show(R.string.I18N_COMMON_RETURN_INFO_FAILURE);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 动态数据加载
     */
    private void loadDynamicData() {
        // ===获取维护人员信息
        if (!"1".equals(dealStatus)) {
            // People are loaded only for editable orders in status 3, status 4 or the special
            // flow, where validateAndSubmit may read the person spinner.
            if ("3".equals(orderStatus) || "4".equals(orderStatus)
                    || isSpecialFlow) {
                loadUserList(targetStatus);
            }
        }
        // =========初始化知识库内容
        if (!"1".equals(dealStatus) && "5".equals(orderStatus)) {
            // Knowledge state is queried only in status 5, where initAction created the helper.
            loadKnowledgeStatus();
        }
        // ----故障流程
        loadOrderSteps(orderId, faultCode);
    }

    /**
     * 加载工单信息
     */
    private void loadOrderDetail() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.getOrderDetail(orderId,
                new HttpGlobalHandlerCallback<WorkOrderPo>() {
                    @Override
                    public void onError(ErrorNetType errType) {
                        super.onError(errType);
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<WorkOrderPo> jsonResults) {
                        if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                            WorkOrderPo workOrderPo = jsonResults
                                    .getResult_data();
                            // The status fields are set first because initAction and the fill
                            // methods branch on them.
                            orderStatus = workOrderPo.getOrder_status();
                            psId = workOrderPo.getPs_id();
                            psName = workOrderPo.getPs_name();
                            // 未传入时取接口返回的处理状态
                            dealStatus = TextUtils.isEmpty(dealStatus) ? workOrderPo
                                    .getDeal_status() : dealStatus;
                            orderStepResult = workOrderPo
                                    .getOrder_step_result();
                            // The special flow needs both the previous step result and the current
                            // deal status to be "0".
                            if ("0".equals(orderStepResult)
                                    && "0".equals(dealStatus)) {
                                isSpecialFlow = true;
                            }
                            // initAction must run before the fill methods, since it creates the
                            // adapters fillRepairSteps uses; fillOrderFields must run before
                            // loadDynamicData, which needs faultCode and deviceType.
                            initAction();
                            fillOrderFields(workOrderPo);
                            fillRepairSteps(workOrderPo);
                            fillFaultInfo(workOrderPo);
                            loadDynamicData();
                        } else {
                            // On failure the screen is left without any status setup.
                            cancelProgressDialog();
                            ToastUtil.show(R.string.I18N_COMMON_ORDER_READ_FAIL);
                        }
                    }
                }));
    }

    /**
     * 将勾选的提醒方式拼接成逗号连接的字符<br/>
     * 
     * @return String 以"1"开头
     */
    final String joinRemindMethods() {
        // The result always starts with "1" and adds each checked key after a comma, e.g. one
        // checked key k gives "1,k" and none gives "1"; key order follows the HashSet.
        StringBuilder builder = new StringBuilder("1");
        for (String s : remindMethods) {
            builder.append(",");
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 读取上一个Activity的参数值<br/>
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        // May be null; loadOrderDetail then takes the deal status from the server.
        dealStatus = intent.getStringExtra("order_deal_status");
    }

    /*
     * 初始化RatingBar
     */
    private void initRatingBar(RatingBar ratingBar) {
        ratingBar
                .setStarEmptyDrawable(getResources().getDrawable(
                        R.drawable.start_off));// 没选中星星的背景
        ratingBar
                .setStarHalfDrawable(getResources().getDrawable(
                        R.drawable.start_on));// 半颗星星的背景
        ratingBar
                .setStarFillDrawable(getResources().getDrawable(
                        R.drawable.start_on));// 完全星星的背景
        ratingBar.halfStar(false);// 是否可评0.5颗星
        ratingBar.setStarCount(5);// 设置星数
        ratingBar.setStar(3f);// 显示的颗数,默认3颗星
        ratingBar.setmClickable(true);// 设置是否可以被点击
    }

    /**
     * 加载故障流程数据
     * 
     * @param workOrderNo
     * @param faultCode
     */
    private void loadOrderSteps(String workOrderNo, String faultCode) {
        addToHttpCallList(HttpRequest.queryOrderStep(workOrderNo, faultCode,
                new HttpGlobalHandlerCallback<ArrayList<OrderStepPo>>() {
                    @Override
                    public void onError(ErrorNetType errType) {
                        super.onError(errType);
                    }

                    @Override
                    public void onSuccess(
                            JsonResults<ArrayList<OrderStepPo>> jsonResults) {
                        // Any exception while building the list, e.g. missing data or a step
                        // without a result, is swallowed and the list view then gets no adapter.
                        try {
                            fillFlowList(jsonResults.getResult_data());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 加载完流程，取消进度条
                        cancelProgressDialog();
                    }
                }));
    }

    /**
     * 根据电站id，获取电站下的维护人员<br/>
     */
    private void loadUserList(final String targetStatus) {
        addToHttpCallList(HttpRequest.getUserList(psId, BaseApplication.getLoginUser()
                .getUser_id(), new HttpGlobalHandlerCallback<ArrayList<FaultPeopleInfoPo>>() {
            @Override
            public void onError(ErrorNetType errType) {
                super.onError(errType);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(
                    JsonResults<ArrayList<FaultPeopleInfoPo>> jsonResults) {
                try {
                    ArrayList<FaultPeopleInfoPo> users = jsonResults
                            .getResult_data();
                    // Users lacking an id or a name are skipped; users are keyed by id after the
                    // prompt entry from initAction, so a repeated id keeps the last name.
                    for (FaultPeopleInfoPo user : users) {
                        if (StringUtils.isNotEmpty(user.getUser_id())
                                && StringUtils.isNotEmpty(user.getUser_name())) {
                            personMap.put(user.getUser_id(),
                                    user.getUser_name());
                        }
                    }
                    initPersonSpinner(personMap);
                    // 加载完人员，取消进度条
                    cancelProgressDialog();
                } catch (Exception e) {
                    // On any exception the spinner is not built, so personSpinner stays null and a
                    // required person choice fails.
                    cancelProgressDialog();
                }
            }
        }));
    }

    /**
     * 是否需要展示知识库<br/>
     * 主要关系到显隐的问题
     */
    private void loadKnowledgeStatus() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The helper exists only in status 5, the only status that calls this; without it the
        // dialog just opened stays until loadOrderSteps closes it.
        if (knowledgeHelper != null) {
            knowledgeHelper.queryKnowledge("2", this.faultCode, "1",
                    BaseApplication.getLoginUser().getUser_level(), BaseApplication.getLoginUser()
                            .getUser_id(), "1", null, "1", deviceType,
                    new KnowledgeApplyCallback() {
                        @Override
                        public void onFinish() {
                            // The apply link appears only with the knowledge switch on.
                            if (knowledgeEnabled) {
                                applyLibText.setVisibility(View.VISIBLE);
                            }
                            cancelProgressDialog();
                        }

                        @Override
                        public void onResult(KnowledgeItemVo knowledgeItem) {
                            // An existing knowledge entry marks the apply link as already applied
                            // and disables it.
                            if (knowledgeItem != null
                                    && CollectionUtils.isNotEmpty(knowledgeItem
                                            .getPageList())) {
                                applyLibText
                                        .setText(ResourceUtils
                                                .getString(R.string.I18N_COMMON_ALREADY_APPLY_KNOWLEDGE));
                                applyLibText.setEnabled(false);
                            }
                        }
                    });
        }
    }

    /**
     * 填充故障信息
     * 
     * @param workOrderPo
     */
    private void fillFaultInfo(WorkOrderPo workOrderPo) {
        // 拼接复合字符串
        faultDeviceText.setText(faultDeviceText.getText() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + DisplayTextUtil.toDisplayText(workOrderPo.getDevice_name()));
        // Each label keeps its layout text and gets a colon and the value appended, so every call
        // appends again.
        faultOrderNumText.setText(faultOrderNumText.getText() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + DisplayTextUtil.toDisplayText(workOrderPo.getOrder_code()));
        faultCreateTimeText.setText(faultCreateTimeText.getText() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + DisplayTextUtil.toDisplayText(DateUtil.formatDateTime(workOrderPo.getCreate_time())));
        faultSourceText
                .setText(faultSourceText.getText()
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + DisplayTextUtil.toDisplayText(SungrowConstants.FAULT_SRC_MAP
                                .getValueByKey(workOrderPo.getFault_src())));
        faultLevelText
                .setText(faultLevelText.getText()
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + DisplayTextUtil.toDisplayText(SungrowConstants.FAULT_LEVEL_MAP
                                .getValueByKey(workOrderPo.getFault_level())));
        // 修复状态筛选
        String processStatus = TextUtils.isEmpty(workOrderPo.getProcess_status()) ? ""
                : workOrderPo.getProcess_status();
        String currentStatus = "";
        // A substring test against "1,2,3": "1", "2", "3" and also an empty status, mapped from
        // null just above, show as fault; anything else shows as normal.
        if ("1,2,3".contains(processStatus)) {
            currentStatus = ResourceUtils
                    .getString(R.string.I18N_COMMON_FAULT);
        } else {
            currentStatus = ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL);
        }
        faultStatusText
                .setText(ResourceUtils
                        .getString(R.string.I18N_COMMON_CURRENT_STATUS)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + currentStatus);
        // The mobile number is preferred, then the work number; with neither, the text is black
        // and tapping it does nothing.
        contactTel = null;
        if (StringUtils.isNotBlank(workOrderPo.getMobile_tel())) {
            contactTel = workOrderPo.getMobile_tel();
        } else if (StringUtils.isNotBlank(workOrderPo.getWork_tel())) {
            contactTel = workOrderPo.getWork_tel();
        }
        // 设置可点击样式
        if (TextUtils.isEmpty(contactTel)) {
            userMobileText.setTextColor(getResources().getColor(R.color.black));
        } else {
            userMobileText.setTextColor(getResources().getColor(R.color.blue));
        }
        userMobileText.setText(MessageFormat.format("{0}",
                DisplayTextUtil.toDisplayText(contactTel)));
        faultNameTitleText.setText(faultNameTitleText.getText() + ResourceUtils.getString(R.string.I18N_COMMON_COLON) +DisplayTextUtil.toDisplayText(workOrderPo.getFault_name()));
    }

    /**
     * 添加故障工单流程列表<br/>
     * <p>
     * <li>No.2 填充已经过的故障流程</li>
     * <li>No.3 填充特殊流程</li>
     * <li>No.4 填充未到达过的流程</li>
     * <li>No.5 故障流程适配</li>
     * </p>
     * 
     * @param fuList
     */
    private void fillFlowList(ArrayList<OrderStepPo> fuList) {
        // For handled orders the last step's opinion fills the read-only opinion box; an empty
        // list throws, which loadOrderSteps swallows.
        if ("1".equals(dealStatus)) {
            opinionEdit.setText(fuList.get(fuList.size() - 1).getOpinion());
        }
        // -----No.2 填充已经过的故障流程
        for (int j = 0; j < fuList.size(); j++) {
            OrderFlowInfoPo orderFlowInfo = new OrderFlowInfoPo();
            String contentInfo = "";
            OrderStepPo faultFlowPo = fuList.get(j);
            // Step status "6" holds the evaluation: result characters 0, 1 and 2 are the time,
            // quality and attitude scores, e.g. "543" shows 5, 4 and 3 through
            // COMMENT_ORDER_RESULT.
            if ("6".equals(faultFlowPo.getStep_status())) {
                String blessWords = "";
                if (StringUtils.isNotEmpty(faultFlowPo.getResult())) {
                    String temp = faultFlowPo.getResult();
                    for (int i = 0; i < temp.length(); i++) {
                        char afterResult = temp.charAt(i);
                        if (i == 0) {
                            blessWords += ResourceUtils
                                    .getString(R.string.I18N_COMMON_PROCESSING_TIME)
                                    + ":"
                                    + SungrowConstants.COMMENT_ORDER_RESULT
                                            .getValueByKey("" + afterResult);
                        } else if (i == 1) {
                            blessWords += ResourceUtils
                                    .getString(R.string.I18N_COMMON_HANDLE_QUALITY)
                                    + ":"
                                    + SungrowConstants.COMMENT_ORDER_RESULT
                                            .getValueByKey("" + afterResult)
                                    + " ";
                        } else if (i == 2) {
                            blessWords += ResourceUtils
                                    .getString(R.string.I18N_COMMON_SERVICE_ATTITUDE)
                                    + ":"
                                    + SungrowConstants.COMMENT_ORDER_RESULT
                                            .getValueByKey("" + afterResult)
                                    + " ";

                        }
                    }
                }

                contentInfo = faultFlowPo.getStep_user_name()
                        + ResourceUtils.getString(R.string.I18N_COMMON_CAUSE_EVENT)
                        + "<br/>"
                        + ResourceUtils.getString(R.string.I18N_COMMON_CONCLUSION)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + blessWords + "<br/>"
                        + ResourceUtils.getString(R.string.I18N_COMMON_PROCESSING_OPINION)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + (StringUtils.isEmpty(faultFlowPo.getOpinion()) ? "--"
                        : faultFlowPo.getOpinion());
            } else {
                String tempString = "";
                // Result codes "0", "2", "3" and "4" have fixed labels; any other result takes the
                // name of the previous step from ORDER_STEP_MAP, e.g. step status "4" uses key
                // "3". A null result makes the switch throw.
                switch (faultFlowPo.getResult()) {
                case "0":
                    tempString = ResourceUtils.getString(R.string.I18N_COMMON_RETURN);
                    break;
                case "2":
                    tempString = ResourceUtils
                            .getString(R.string.I18N_COMMON_APPLICATION_EXTENSION);
                    break;
                case "3":
                    tempString = ResourceUtils
                            .getString(R.string.I18N_COMMON_DISTRIBUTION);
                    break;
                case "4":
                    tempString = ResourceUtils
                            .getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL);
                    break;
                default:
                    tempString = SungrowConstants.ORDER_STEP_MAP.getValueByKey(String.valueOf(Integer.parseInt(faultFlowPo.getStep_status()) - 1));
                    break;
                }
                // Step status 7 always reads as a return, whatever the result.
                if (Integer.parseInt(faultFlowPo.getStep_status()) == 7) {
                    tempString = ResourceUtils.getString(R.string.I18N_COMMON_RETURN);
                }
                contentInfo = faultFlowPo.getStep_user_name()
                        + ResourceUtils.getString(R.string.I18N_COMMON_CAUSE_EVENT)
                        + "<br/>"
                        + ResourceUtils.getString(R.string.I18N_COMMON_CONCLUSION)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + tempString
                        + "<br/>"
                        + ResourceUtils
                                .getString(R.string.I18N_COMMON_PROCESSING_OPINION)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + (StringUtils.isEmpty(faultFlowPo.getOpinion()) ? "--"
                        : faultFlowPo.getOpinion())
                        + "<br/>"
                        + ResourceUtils.getString(R.string.I18N_COMMON_NEXT_OPERATOR)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
                        + StringUtils.nullToEmpty(faultFlowPo
                                .getNext_step_user_name());
            }
            orderFlowInfo.setOrderTimeInfo(faultFlowPo.getStep_time());
            orderFlowInfo.setOrderStatus(faultFlowPo.getStep_status());
            orderFlowInfo.setOrderContentInfo(contentInfo);
            orderFlowInfo.setResult(faultFlowPo.getResult());
            // Steps from the server are marked done.
            orderFlowInfo.setIfDone(true);
            flowList.add(orderFlowInfo);
        }
        // Parses the current status; a non-numeric status throws here.
        int nowNo = Integer.valueOf(orderStatus);
        // ------------------No.3 填充特殊流程
        if (isSpecialFlow) {
            // The special flow adds an entry for the current status, flagged current with result
            // "4".
            OrderFlowInfoPo orderFlow = new OrderFlowInfoPo();
            orderFlow.setOrderStatus(nowNo + "");
            orderFlow.setIfNowFlow(true);
            orderFlow.setResult("4");
            flowList.add(orderFlow);
        }
        // ------------------No.4 填充未到达过的流程
        for (int i = nowNo + 1; i <= 6; i++) {
            OrderFlowInfoPo orderFlowAct = new OrderFlowInfoPo();
            orderFlowAct.setOrderStatus(i + "");
            if (i == nowNo + 1 && !isSpecialFlow) {
                orderFlowAct.setIfNowFlow(true);
            }
            flowList.add(orderFlowAct);

        }
        processListView.setAdapter(new OrderFlowAdapter(this, flowList));
    }

    private void startImageUpload(ArrayList<UploadImgBean> imgList) {
        // A fresh thread per attempt; it reports back through updateUploadProgress,
        // showUploadFailedDialog and submitFaultDeal.
        new ImageUploadThread(this, imgList).start();
    }

    /**
     * Called from the upload thread and upload callbacks: the bean is changed on the calling
     * thread and the grid refresh is posted to the UI thread. It uses imgGridAdapter, so it must
     * only run in statuses where initAction created it.
     */
    final void updateUploadProgress(UploadImgBean b, int p, boolean isSuccess) {
        b.setUpload_progress(p);
        b.setIs_upload(isSuccess);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 填充基本数据
     * 
     * @param workOrderPo
     */
    private void fillOrderFields(WorkOrderPo workOrderPo) {
        faultCode = workOrderPo.getFault_code();
        deviceName = workOrderPo.getDevice_name();
        stepUser = workOrderPo.getStep_user();
        stepUserName = workOrderPo.getStep_user_name();
        faultName = workOrderPo.getFault_name();
        faultTypeCode = workOrderPo.getFault_type_code();
        approver = workOrderPo.getApprover();
        stepTitle = workOrderPo.getStep_title();
        stepContent = workOrderPo.getStep_content();
        // The step number is always sent as "0" with a knowledge application.
        stepNumber = "0";
        deviceType = workOrderPo.getDevice_type();
    }

    /**
     * 根据所给的tpzMap，初始化显示的nsp
     * 
     * @param tpzMap
     */
    private void initPersonSpinner(TpzMap tpzMap) {
        personSpinner = (NiceSpinner) findViewById(R.id.nspPerson);
        personSpinner.setVisibility(View.VISIBLE);
        personSpinner.setMyColor(Color.BLACK);
        // Ids and names are copied from the key and value lists of the same map, so index i in
        // both refers to one person, with the prompt at 0.
        personIds = new ArrayList<>(tpzMap.getKeyList());
        ArrayList<String> nameList = personNames = new ArrayList<>(tpzMap.getValueList());
        personSpinner.attachDataSource(nameList);
        personSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Picking a real person shows the reminder boxes allowed by the switches;
                        // the prompt hides them.
                        if (position > 0) {
                            remindMethodLayout.setVisibility(View.VISIBLE);
                            toggleRemindMethods();
                        } else {
                            remindMethodLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * 填充修复方案及图片<br/>
     * 
     * @param workOrderPo
     */
    private void fillRepairSteps(WorkOrderPo workOrderPo) {
        String repairTimeValue = DisplayTextUtil
                .toDisplayText(SungrowConstants.DEVICE_REPAIR_TIME
                        .getValueByKey(workOrderPo.getOrder_repair_time_type()));
        // The repair time text goes to both the confirm text and the repair time text, whichever
        // the status shows.
        repairTimeConfirmText.setText(repairTimeValue);
        repairTimeText.setText(repairTimeValue);
        if (CollectionUtils.isNotEmpty(workOrderPo.getFaultRepairSteps())) {
            ArrayList<WorkOrderPo.FaultRepairStepsBean> repairStepList = workOrderPo
                    .getFaultRepairSteps();
            StringBuilder stepBuilder = new StringBuilder("");
            StringBuilder stepBuilder1 = new StringBuilder("");
            if (CollectionUtils.isNotEmpty(repairStepList)) {
                for (int i = 0; i < repairStepList.size(); i++) {
                    // 初始化图片url
                    try {
                        // A step without a file list throws here; the catch skips that step's
                        // images but its text is still added below.
                        for (int j = 0; j < repairStepList.get(i).getFile_list()
                                .size(); j++) {
                            // In status 3, steps with flag "1" are the repair scheme, shown
                            // read-only, and steps with flag "2" are the completion, loaded into
                            // uploadImgs as net pictures with their attach ids so they stay in the
                            // editable grid. In other statuses every step counts as repair scheme.
                            if ("3".equals(orderStatus)) {
                                if ("1".equals(repairStepList.get(i)
                                        .getStep_flag())) {
                                    repairImgUrls.add(repairStepList.get(i)
                                            .getFile_list().get(j).getUrl());
                                    repairImgIds.add(repairStepList.get(i)
                                            .getFile_list().get(j).getFile_id());
                                }

                                if ("2".equals(repairStepList.get(i)
                                        .getStep_flag())) {
                                    UploadImgBean uploadObj = new UploadImgBean();
                                    uploadObj.setImg_url(repairStepList.get(i)
                                            .getFile_list().get(j).getUrl());
                                    uploadObj.setNetPic(true);
                                    uploadObj.setAttach_id(repairStepList
                                            .get(i).getFile_list().get(j)
                                            .getFile_id());
                                    uploadImgs.add(uploadObj);
                                }
                            } else {
                                repairImgUrls.add(repairStepList.get(i)
                                        .getFile_list().get(j).getUrl());
                                repairImgIds.add(repairStepList.get(i)
                                        .getFile_list().get(j).getFile_id());
                            }
                        }
                    } catch (Exception e) {
                        // 数据缺失，不再添加图片信息
                    }
                    // Each step becomes its title, a line break and its content, "--" when empty,
                    // with a blank line after every step except the last index of the whole list.
                    if ("3".equals(orderStatus)) {
                        if ("1".equals(repairStepList.get(i).getStep_flag())) {
                            stepBuilder.append(repairStepList.get(i)
                                    .getStep_titleX() + "\r\n");
                            String contentTemp = StringUtils.isNotEmpty(repairStepList
                                    .get(i).getStep_contentX()) ? repairStepList
                                    .get(i).getStep_contentX() : "--";
                            if (i != repairStepList.size() - 1) {
                                stepBuilder.append(contentTemp + "\r\n\r\n");
                            } else {
                                stepBuilder.append(contentTemp);
                            }
                        }
                        if ("2".equals(repairStepList.get(i).getStep_flag())) {
                            stepBuilder1.append(repairStepList.get(i)
                                    .getStep_titleX() + "\r\n");
                            String contentTemp = StringUtils.isNotEmpty(repairStepList
                                    .get(i).getStep_contentX()) ? repairStepList
                                    .get(i).getStep_contentX() : "--";
                            if (i != repairStepList.size() - 1) {
                                stepBuilder1.append(contentTemp + "\r\n\r\n");
                            } else {
                                stepBuilder1.append(contentTemp);
                            }
                        }
                    } else {
                        stepBuilder.append(repairStepList.get(i).getStep_titleX()
                                + "\r\n");
                        String contentTemp = StringUtils.isNotEmpty(repairStepList
                                .get(i).getStep_contentX()) ? repairStepList
                                .get(i).getStep_contentX() : "--";
                        if (i != repairStepList.size() - 1) {
                            stepBuilder.append(contentTemp + "\r\n\r\n");
                        } else {
                            stepBuilder.append(contentTemp);
                        }
                    }

                }
            }
            // Line breaks are turned into HTML by toHtmlText before Html.fromHtml renders the
            // text.
            repairStepEdit.setText(Html.fromHtml(DisplayTextUtil
                    .toHtmlText(stepBuilder.toString())));

            repairStepEdit.setTextColor(Color.BLACK);// 文本颜色为黑色
            completeStepEdit.setText(Html.fromHtml(DisplayTextUtil
                    .toHtmlText(stepBuilder1.toString())));
            // The repair image layout is shown only when there are images.
            if (CollectionUtils.isNotEmpty(repairImgUrls)) {
                readOnlyImgAdapter.setData(repairImgUrls);
                repairImgLayout.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isNotEmpty(uploadImgs)) {
                // Only reached in status 3, the only status that loads net pictures into
                // uploadImgs and where imgGridAdapter exists.
                imgGridAdapter.setData(uploadImgs);
            }
        }
    }

    /**
     * 根据开关控制界面上消息提示类型是否可见
     */
    private void toggleRemindMethods() {
        // Each switch, off by default, shows the shared container and its own box; the app push
        // box is not changed here.
        if (FeatureSwitch.isAllowed("200202107710",
                false)) {
            ((View) smsCheck.getParent()).setVisibility(View.VISIBLE);
            smsCheck.setVisibility(View.VISIBLE);
        }
        if (FeatureSwitch.isAllowed("200202107711",
                false)) {
            ((View) smsCheck.getParent()).setVisibility(View.VISIBLE);
            emailCheck.setVisibility(View.VISIBLE);
        }
    }

    /** 上传图片失败对话框 */
    @SuppressLint("NewApi")
    final void showUploadFailedDialog(String indexList,
            final ArrayList<UploadImgBean> imgList) {
        // The commit button is restored first so the user can act again whichever button is
        // pressed.
        restoreCommitButton();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT));
        // indexList holds the one-based numbers of failed images, e.g. "2、3".
        builder.setMessage(ResourceUtils.getFormatString(
                R.string.I18N_COMMON_IMAGE_UPLOAD_FAILED,
                String.valueOf(indexList)));
        // 忽略并继续提交
        builder.setNegativeButton(
                ResourceUtils.getString(R.string.I18N_COMMON_IGNORE_AND_COMMIT),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
                        // Ignoring failures submits with the values stored by validateAndSubmit;
                        // joinRepairImgIds leaves out the images not flagged uploaded.
                        submitFaultDeal(orderId, repairTimeKey, nextStatus,
                                BaseApplication.getLoginUser().getUser_name(),
                                BaseApplication.getLoginUser().getUser_id(), dealOpinion,
                                null, resultCode, stepUser, stepUserName,
                                selectedUserId, selectedUserName, faultCode,
                                faultName, faultTypeCode, stepContentText,
                                approver, joinRepairImgIds(),
                                joinRemindMethods(),
                                String.valueOf(lostPowerEdit.getTag()));
                    }
                });
        // 继续上传
        builder.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CONTINUE_UPLOAD),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying prepares the same beans again; the thread then skips those
                        // already flagged uploaded.
                        uploadImages(imgList);
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 carries album results, also delivered by openAlbum's callback; each
        // picked path becomes a new local bean in uploadImgs.
        if (requestCode == 100) {
            // 相册/拍照图片选择结果
            if (resultCode == Activity.RESULT_OK) {
                for (int i = 0; i < AlbumResult.parseResult(data).size(); i++) {
                    UploadImgBean imgBean = new UploadImgBean();
                    imgBean.setImg_url(AlbumResult.parseResult(data).get(i));
                    uploadImgs.add(imgBean);
                }
                imgGridAdapter.setData(uploadImgs);
            }
        }
        // 知识库
        if (resultCode == 2 && data != null) {
            String knowledgeUrl = data
                    .getStringExtra("knowledge_content");
            if (StringUtils.isNotEmpty(knowledgeUrl)) {
                repairStepEdit.setText(knowledgeUrl);
                repairStepEdit.setSelection(repairStepEdit.getText().length());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton,
            boolean isChecked) {
        // Key positions 1, 2 and 3 of REMIND_METHOD_MAP stand for the sms, email and app push
        // boxes; checking adds the key, unchecking removes it, and the set keeps one copy of each.
        String smsStr = "", emailStr = "", appPushStr = "";
        if (isChecked) {
            if (compoundButton.getId() == smsCheck.getId())
                smsStr = SungrowConstants.REMIND_METHOD_MAP.getKeyList().get(1);
            if (compoundButton.getId() == emailCheck.getId())
                emailStr = SungrowConstants.REMIND_METHOD_MAP.getKeyList().get(
                        2);
            else if (compoundButton.getId() == appPushCheck.getId())
                appPushStr = SungrowConstants.REMIND_METHOD_MAP.getKeyList()
                        .get(3);
        } else {
            if (compoundButton.getId() == smsCheck.getId()) {
                remindMethods.remove(SungrowConstants.REMIND_METHOD_MAP
                        .getKeyList().get(1));
            }
            if (compoundButton.getId() == emailCheck.getId())
                remindMethods.remove(SungrowConstants.REMIND_METHOD_MAP
                        .getKeyList().get(2));
            else if (compoundButton.getId() == appPushCheck.getId())
                remindMethods.remove(SungrowConstants.REMIND_METHOD_MAP
                        .getKeyList().get(3));
        }
        if (!TextUtils.isEmpty(smsStr))
            remindMethods.add(smsStr);
        if (!TextUtils.isEmpty(emailStr))
            remindMethods.add(emailStr);
        if (!TextUtils.isEmpty(appPushStr))
            remindMethods.add(appPushStr);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 打电话
        if (viewId == userMobileText.getId()) {
            // Dials only when fillFaultInfo found a number; ACTION_DIAL opens the dialer with it
            // filled in and places no call.
            if (!TextUtils.isEmpty(contactTel)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + contactTel));
                startActivity(intent);
            }
            return;
        } else if (viewId == faultDetailsLayout.getId()) {
            // 故障详情
            OrgNavigator.toFaultDetail(this, faultCode, psId, null, deviceName, psName,
                    "2",null,null,null);
        } else if (viewId == commitText.getId()) {
            // 提交
            validateAndSubmit();
        } else if (viewId == seeAdviceText.getId()) {
            OrgNavigator.toKnowledgeTemplate(this, faultName, deviceType);
        } else if (viewId == applyLibText.getId()) {
            applyKnowledge();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_neworder_activity_details);
        // The extras are read before loading, and views are bound here so loadOrderDetail can
        // configure them.
        readIntentExtras();
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The order is loaded after creation, when every view from initView exists.
        loadOrderDetail();
    }

    @Override
    public void removeImage(int index) {
        // The index comes from the editable grid, which shows uploadImgs in the same order.
        uploadImgs.remove(index);
        imgGridAdapter.setData(uploadImgs);
    }

    @Override
    public void previewImage(int index, int imgType) {
        // Type 200 is the editable grid, previewed with every bean path starting at the tapped
        // index; type 100 is the read-only repair images.
        if (imgType == 200) {
            ArrayList<String> imgList = new ArrayList<>();
            for (UploadImgBean imgItem : uploadImgs) {
                imgList.add(imgItem.getImg_url());
            }
            Album.gallery(this).widget(Widget.newDarkBuilder(this)
                    .toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
                    .statusBarColor(ContextCompat.getColor(this,R.color.title_back_color)).build())
                    .currentPosition(index)
                    .checkable(false)
                    .checkedList(imgList).start();
        } else if (imgType == 100) {
            // 修复方案图片预览
            OrgNavigator.toImagePreview(this, index, repairImgUrls);
        }
    }

    /**
     * Album picking with camera allowed, capped at 5 minus the images held, e.g. 2 held leaves 3;
     * the result goes straight to onActivityResult with request code 100.
     */
    @Override
    public void openAlbum() {
        // 打开相册
        Album.album(this).multipleChoice().onResult(files -> onActivityResult(100, RESULT_OK, AlbumResult.toIntent(files)))
                .widget(Widget.newDarkBuilder(this).toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
                .statusBarColor(ContextCompat.getColor(this,R.color.title_back_color)).build())
                .camera(true)
                .selectCount(5 - uploadImgs.size()).columnCount(3).start();
    }

    /**
     * 输入框可滚动时禁止父控件拦截触摸事件<br/>
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            // While an edit box can still scroll, the parent is told not to intercept, so the drag
            // scrolls the text instead of the page.
            if ((repairStepEdit != null && id == repairStepEdit.getId() && EditTextUtil
                    .canScroll(repairStepEdit))
                    || (completeStepEdit != null && id == completeStepEdit
                            .getId() && EditTextUtil
                            .canScroll(completeStepEdit))
                    || (opinionEdit != null && id == opinionEdit.getId() && EditTextUtil
                            .canScroll(opinionEdit))) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The parent may intercept again once the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the edit box handle the touch as usual.
            return false;
        }
    }
}
