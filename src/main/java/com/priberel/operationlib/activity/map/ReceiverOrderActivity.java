/*
 * Shows one fault work order and lets the user accept it with a mandatory opinion and an optional
 * repair step. onCreate reads the order id, fault code and plant name from the intent, binds the
 * views, then runs two chained requests. The order detail builds the row list in items, and the
 * fault detail inserts reporter rows into that list before the list adapter is attached.
 * Submitting validates the opinion, posts it with the current user, and closes the screen on
 * success. When a feature switch is on, an advice link opens a knowledge template, and text
 * returned through onActivityResult fills the repair step.
 */
package com.priberel.operationlib.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.RepairAdviceBean;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.ImageGridAdapter;
import com.priberel.operationlib.bean.po.WorkOrderPo;
import com.priberel.operationlib.bean.vo.FaultInfoVo;
import com.priberel.operationlib.navigation.EditTextUtil;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.priberel.operationlib.navigation.RemindMethodFormatter;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.InputCharFilter;
import com.elmelin.util.filter.TextLimitFilter;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/operation/ReceiverOrderActivity")
public class ReceiverOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the intent extra order_id; it keys both the detail request and the submission.
     */
    private String orderId;
    /**
     * One listener instance is shared by both edit fields; only the opinion field gets the scroll
     * handling.
     */
    private TouchListener touchListener = new TouchListener();
    private ScrollView scrollView;
    private ListView listView;
    private TextView submitButton;
    /**
     * Comes from the intent, not the order response, and is shown as the plant row.
     */
    private String psName;
    /**
     * Refreshed by validateOpinion on each submit attempt, whether or not validation passes.
     */
    private String repairStep;
    /**
     * Set only when validateOpinion succeeds, so it always holds the trimmed text that was just
     * checked.
     */
    private String opinion;
    private EditText repairStepEdit;
    private EditText opinionEdit;
    /**
     * faultName, faultType and deviceType are filled by buildDetailItems from the order response
     * and stay null until that request succeeds. Both the submission and the advice link read
     * them.
     */
    private String faultName;
    private String faultType;
    private String deviceType;
    /**
     * Null until the order detail succeeds. addFaultInfo inserts into this same list, and the
     * adapter reads it directly rather than a copy.
     */
    private List<ListItem> items;
    /**
     * From the intent extra fault_code; it keys the fault detail request and is sent as
     * fault_reason on submit.
     */
    private String faultCode;
    private TextView adviceLink;

    private void initView() {
        scrollView = findViewById(R.id.scroll);
        listView = findViewById(R.id.list_view);
        submitButton = findViewById(R.id.btn_receiver_order);
        repairStepEdit = findViewById(R.id.etRepairStep);
        opinionEdit = findViewById(R.id.etOpinion);
        opinionEdit.setOnTouchListener(touchListener);
        repairStepEdit.setOnTouchListener(touchListener);
        adviceLink = findViewById(R.id.tvSeeAdvice);
        // The repair step gets its limits up front, while the opinion field only gets a limit
        // filter after a failed length check in validateOpinion.
        repairStepEdit.setFilters(new InputFilter[]{new TextLimitFilter(this, 1000), new InputCharFilter()});

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(ReceiverOrderActivity.this);
                if (validateOpinion()) {
                    // Sends deal status "3" and fault status "1", with the current user as both
                    // the dealer and the creator. The trimmed opinion and repair step come from
                    // validateOpinion, and every other optional field is null.
                    submitOrder(orderId, null, "3", BaseApplication.getUserInfo().getUser_name(),
                            BaseApplication.getUserInfo().getUser_id(), opinion, null, "1", null, null, BaseApplication.getUserInfo().getUser_id(),
                            BaseApplication.getUserInfo().getUser_name(), faultCode, faultName, faultType, repairStep,null,null);
                }
            }
        });

        // When the switch is off the link keeps its layout visibility and gets no click listener,
        // so onClick never receives it.
        boolean featureSwitch = FeatureSwitch.isEnabled("700103106", false);
        if(featureSwitch) {
            adviceLink.setVisibility(View.VISIBLE);
            adviceLink.setOnClickListener(this);
            // The HTML wraps the label in underline tags, with non-breaking spaces so the
            // underline extends past the text on both sides.
            adviceLink.setText(Html.fromHtml("<u>&nbsp;"+ResourceUtils.getString(R.string.I18N_COMMON_USING_TEMPLATE)+"&nbsp;</u>"));
        }
    }

    private void initData() {
        // Not cancelable; onFinish of the order request always dismisses it.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // The fault detail is requested from onFinish, once the order request has built the list.
        HttpRequest.getOrderDetail(orderId, new HttpGlobalHandlerCallback<WorkOrderPo>() {
            @Override
            public void onSuccess(JsonResults<WorkOrderPo> results) {
                // Only result code "1" builds rows. Any other code, or a failed call, leaves items
                // null, and onFinish then stops the chain.
                if ("1".equals(results.getResult_code())) {
                    ((NavigationBar) findViewById(R.id.title)).setItemText(NavigationBar.Position.CENTER, results.getResult_data().getFault_name());
                    // buildDetailItems also sets faultName, deviceType and faultType as a side
                    // effect.
                    items = buildDetailItems(results.getResult_data());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
                // If the order request failed, items stays null and the fault detail is not
                // requested. The list adapter is only set after both requests succeed.
                if (items == null) {
                    return;
                }
                // Chained here so the inserted fault rows always have a built list to go into.
                HttpRequest.getFaultDetail(faultCode, new HttpGlobalHandlerCallback<FaultInfoVo>() {
                    @Override
                    public void onSuccess(JsonResults<FaultInfoVo> results) {
                        addFaultInfo(results.getResult_data());
                        // This is the only place the adapter is set. If the fault detail request
                        // fails, the title is set but the list stays empty.
                        listView.setAdapter(new ReceiverOrderAdapter());
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }
                });
            }
        });
    }

    /**
     * Finds the first subtitle row whose title equals the management info string and returns the
     * position after it. With no repair advice, that subtitle sits at 10 after the warning
     * subtitle and nine single-line rows, so this returns 11. If no such subtitle exists it
     * returns the size, which appends.
     */
    private int indexAfterManagementTitle() {
        String managementTitle = ResourceUtils.getString(R.string.I18N_COMMON_MANAGEMENT_INFO);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemType == 0 && managementTitle.equals(items.get(i).title)) {
                return i + 1;
            }
        }
        return items.size();
    }

    // Fault report details are inserted right after the management info subtitle
    private void addFaultInfo(FaultInfoVo faultInfoVo) {
        // The four rows go in at consecutive indexes, so they keep this order ahead of the dealer
        // row. In the example above they fill 11 to 14, and the dealer moves to 15.
        int index = indexAfterManagementTitle();
        items.add(index, new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_FALUTREPORTER),
                faultInfoVo.getCreater()));
        items.add(index + 1, new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_REPORTING_TIME),
                faultInfoVo.getFault_time()));
        // This is a substring test against "1,2,3", so status "2" shows as fault and "4" as
        // normal.
        String statusStr = ResourceUtils.getString(
                "1,2,3".contains(faultInfoVo.getFault_status()) ? R.string.I18N_COMMON_FAULT : R.string.I18N_COMMON_STATE_NORMAL);
        items.add(index + 2, new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_STATUS), statusStr));
        // A type 3 row carries the attachment list, which the adapter casts to List for the image
        // grid.
        items.add(index + 3, new ListItem(3, ResourceUtils.getString(R.string.I18N_COMMON_WARN_PIC), faultInfoVo.getAttach()));
    }

    /**
     * Undoes the lock applied in submitOrder so the user can retry after a failure.
     */
    private void restoreSubmitState() {
        setCloudProgressDialogCancelable(true);
        cancelProgressDialog();
        submitButton.setClickable(true);
    }

    /**
     * Row order matters: addFaultInfo inserts after the management info subtitle. Subtitle rows are
     * type 0, single-line rows 1, and two-line repair advice rows 2.
     */
    private List<ListItem> buildDetailItems(WorkOrderPo orderPo) {
        // Rows built with only a title are type 0 subtitles. Every raw code below is turned into
        // display text through a constant map or a formatter.
        List<ListItem> items = new ArrayList<>();

        items.add(new ListItem(ResourceUtils.getString(R.string.I18N_COMMON_WARN_INFO)));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_CODE),
                orderPo.getFault_reason()));
        faultName = orderPo.getFault_name();
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME), faultName));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL),
                orderPo.getDevice_model()));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_BELONGTO_POWER_PLANT),
                psName));
        deviceType = orderPo.getDevice_type();
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE),
                SungrowConstants.DEVICE_TYPE_MAP.getValueByKey(deviceType)));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_DEVICE),
                orderPo.getDevice_name()));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_FROM),
                SungrowConstants.FAULT_SRC_MAP.getValueByKey(orderPo.getFault_src())));

        faultType = orderPo.getFault_type();
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE),
                SungrowConstants.FAULT_TYPE_MAP.getValueByKey(faultType)));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL),
                SungrowConstants.FAULT_LEVEL_MAP.getValueByKey(orderPo.getFault_level())));
        // The advice subtitle appears only when there is at least one step, and each step adds one
        // two-line row.
        if (CollectionUtils.isNotEmpty(orderPo.getRepair_advise())) {
            items.add(new ListItem(ResourceUtils.getString(R.string.I18N_COMMON_FIX_SUGGESTIONS)));
            for (RepairAdviceBean advice : orderPo.getRepair_advise()) {
                items.add(new ListItem(2, advice.getStep_title(), advice.getStep_content()));
            }
        }
        // indexAfterManagementTitle looks for this exact title string, so changing it here means
        // changing the lookup too.
        items.add(new ListItem(ResourceUtils.getString(R.string.I18N_COMMON_MANAGEMENT_INFO)));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_DEALER),
                orderPo.getPs_installer_info().getInstaller()));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_CONTACT_INFORMATION),
                orderPo.getPs_installer_info().getInstaller_phone()));

        items.add(new ListItem(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_ORDER_INFO)));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_ALERT_MODE),
                RemindMethodFormatter.format(orderPo.getRemind_method())));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_PROCESSING_OPINION),
                orderPo.getDeal_opinion()));
        items.add(new ListItem(1, ResourceUtils.getString(R.string.I18N_COMMON_REPAIR_TIME),
                SungrowConstants.DEVICE_REPAIR_TIME.getValueByKey(orderPo.getOrder_repair_time_type())));

        return items;
    }

    private void submitOrder(String orderId, String remind_method, String deal_status, String deal_user,
                             String deal_user_id, String deal_opinion, String deal_opinion_attach,
                             String fault_status, String deal_group, String users, String creater_id,
                             String creater, String fault_reason, String fault_name, String fault_type,
                             String repair_method, String spare_part_info, String transfer_flows) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // Blocks a second tap while the request is in flight; restoreSubmitState re-enables it.
        submitButton.setClickable(false);
        addToHttpCallList(HttpRequest.dealFaultOrder(orderId, remind_method, deal_status, deal_user,
                deal_user_id, deal_opinion, deal_opinion_attach, fault_status,
                deal_group, users, creater_id, creater, fault_reason, fault_name, fault_type,
                repair_method, spare_part_info, transfer_flows, null,
                null, new HttpGlobalHandlerCallback<String>() {
                    @Override
                    public void onSuccess(JsonResults<String> results) {
                        // If results is null nothing is shown, and only onFinish runs.
                        if (results != null) {
                            if ("1".equals(results.getResult_code())) {
                                ToastUtil.showToast(R.string.I18N_COMMON_SUBMIT_SUCCESS);
                                // The flag is stored before finish so it is already set when the
                                // screen closes.
                                AppConfig.getInstance(getApplication()).putBoolean("sp_key_receive_success", true);
                                finish();
                            } else {
                                String msg = results.getResult_msg();
                                if (StringUtils.isNotEmpty(msg)) {
                                    ToastUtil.showMessage(msg);
                                } else {
                                    ToastUtil.showToast(R.string.I18N_COMMON_RETURN_INFO_FAILURE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the button and dialog are always
                        // restored.
                        restoreSubmitState();
                    }
                }));
    }

    /**
     * Lets the opinion field scroll its own text inside the outer ScrollView.
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();
            if (opinionEdit != null && id == opinionEdit.getId()) {
                if (EditTextUtil.canScrollVertically(opinionEdit)) {
                    // While the opinion text can still scroll, this asks the ancestors not to
                    // steal the drag. Android passes this request up to every parent, including
                    // the ScrollView.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            // Releasing on ACTION_UP returns normal scrolling to the page for the next gesture, on
            // either field.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Returning false leaves the event for the EditText's own handling, so focus and
            // cursor placement still work.
            return false;
        }
    }

    /**
     * Returns false when the opinion is empty or exceeds 1000 characters; in the latter case a
     * length filter is applied to the field.
     */
    private boolean validateOpinion() {
        boolean result = true;
        // Captured before the opinion checks, so the repair step is current even when validation
        // fails.
        repairStep = repairStepEdit.getText().toString().trim();

        if (StringUtils.isEmpty(opinionEdit.getText().toString().trim())) {
            result = false;
            ToastUtil.showToast(R.string.I18N_COMMON_OPTION_CT);
            opinionEdit.requestFocus();
        } else if (opinionEdit.getText().toString().trim().length() > 1000) {
            result = false;
            // This replaces any filters on the opinion field with just the length limit.
            opinionEdit.setFilters(new InputFilter[]{new TextLimitFilter(this, 1000)});
            opinionEdit.requestFocus();
        } else {
            opinion = opinionEdit.getText().toString().trim();
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_order);

        // A missing extra leaves the value null; these three fields feed both requests and the
        // plant row.
        orderId = getIntent().getStringExtra("order_id");
        faultCode = getIntent().getStringExtra("fault_code");
        psName = getIntent().getStringExtra("ps_name");

        // Views must be bound before initData, because its callbacks write to the title bar and
        // the list.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 2 with a non-empty knowledge_content extra, and then replaces,
        // not appends to, the repair step text.
        if (resultCode == 2 && data != null) {
            String kbContent = data.getStringExtra("knowledge_content");
            if (StringUtils.isNotEmpty(kbContent)) {
                repairStepEdit.setText(kbContent);
                // Puts the cursor after the inserted text.
                repairStepEdit.setSelection(repairStepEdit.getText().length());
            }
        }
    }

    /**
     * Reads the activity's items list live, so rows inserted after construction appear on the next
     * layout pass.
     */
    private class ReceiverOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public ListItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Four view types, matching the row types 0 to 3 used by ListItem.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: every call inflates a new row for its type.
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

            int itemType = getItemViewType(position);
            switch (itemType) {
                case 0:
                    convertView = layoutInflater.inflate(
                            R.layout.item_receiver_order_subtitle, parent, false);
                    TextView subtitleTextView = convertView.findViewById(R.id.subtitle_text);
                    subtitleTextView.setText(items.get(position).title);
                    break;
                case 1:
                    convertView = layoutInflater.inflate(
                            R.layout.item_receiver_order_single_line, parent, false);
                    TextView nameTextView = (TextView) convertView.findViewById(R.id.name_text);
                    nameTextView.setText(items.get(position).title);
                    TextView valueTextView = (TextView) convertView.findViewById(R.id.value_text);
                    // The value goes through String.valueOf and then toDisplayText before display.
                    valueTextView.setText(StringUtils.toDisplayText(String.valueOf(items.get(position).value)));
                    break;
                case 2:
                    convertView = layoutInflater.inflate(
                            R.layout.item_receiver_order_two_line, parent, false);
                    TextView nameTextView2 = (TextView) convertView.findViewById(R.id.name_text2);
                    nameTextView2.setText(items.get(position).title);
                    TextView valueTextView2 = (TextView) convertView.findViewById(R.id.value_text2);
                    // Advice content is shown as String.valueOf of the value, without the
                    // toDisplayText step used for single-line rows.
                    valueTextView2.setText(String.valueOf(items.get(position).value));
                    break;
                case 3:
                    convertView = layoutInflater.inflate(
                            R.layout.item_receiver_order_warn_photo, parent, false);
                    TextView nameTextView3 = (TextView) convertView.findViewById(R.id.name_text);
                    nameTextView3.setText(items.get(position).title);
                    GridView gridView = (GridView) convertView.findViewById(R.id.image_grid);
                    if(items.get(position).value != null) {
                        // The grid is left without an adapter when the row has no value.
                        gridView.setAdapter(new ImageGridAdapter((List) items.get(position).value));
                    }
                    break;
            }

            return convertView;
        }

    }


    /**
     * One list row. itemType picks the layout: 0 is a subtitle, 1 a single line, 2 two lines and 3
     * a photo grid. value is a String for types 1 and 2 and the attachment list for type 3.
     */
    public class ListItem {
        private int itemType = 0;
        private String title;
        private Object value;

        /**
         * This leaves itemType at 0, which makes the row a subtitle.
         */
        public ListItem(String title) {
            this.title = title;
        }

        public ListItem(int itemType, String title, Object value) {
            this.itemType = itemType;
            this.title = title;
            this.value = value;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the advice link is registered with this listener, and only when the feature switch
        // is on. faultName and deviceType are still null if the order detail has not arrived.
        if(v.getId() == adviceLink.getId()) {
            OrgNavigator.openKnowledgeTemplate(this, faultName, deviceType);
        }
    }
}
