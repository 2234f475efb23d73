/*
 * Shows one row per point of the template's current group, lets the user enter values, and sends
 * them as one set request. onViewCreated resolves the bundle, wires the list and the submit
 * button, and calls loadPoints. A row click opens a choice list or an edit dialog, and onValueSet
 * stores the raw value and updates related rows. submit collects the pending values through
 * resetPending, checks ranges and calls issueParams. issueParams merges points by group and posts
 * them, and onIssued notifies the listener and closes the screen. formatList is shared by the
 * adapter and every step.
 */
package com.priberel.libsetupparameter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libsetupparameter.bean.MergeSetPointBean;
import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SetPointBean;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.priberel.libsetupparameter.bean.SettingFormatBean;
import com.priberel.libsetupparameter.specialhanding.SpecialHandlingManager;
import com.priberel.libsetupparameter.specialhanding.SpecialPointEditHelper;
import com.priberel.libsetupparameter.utils.PointEditAlertUtil;
import com.sg.libsetupparameter.R;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the points of the group chosen on the parameter page (SetTemplatePointBean's current
 * param) and issues the entered values to the device as one set task. The host's intent carries
 * "title" and the "bundle" built by the parameter page (ps_id, uuid, sn, set_id, ...).
 */
public class CommonSettingFragment extends BaseSetupFragment {

    /**
     * A subclass may set this before onViewCreated; otherwise it comes from the intent's "bundle"
     * extra, then the arguments, then an empty Bundle.
     */
    protected Bundle bundle;
    /**
     * Final so that the adapter always reads the same list; loadPoints refills it in place.
     */
    protected final ArrayList<SettingFormatBean> formatList = new ArrayList<>();
    /**
     * Replaced by resetPending on each submit, then read by issueParams and buildParamSet.
     */
    protected ArrayList<SetPointBean> setPointBeans = new ArrayList<>();
    /**
     * Rebuilt on each issueParams call from setPointBeans.
     */
    protected ArrayList<MergeSetPointBean> mergedBeans = new ArrayList<>();
    /**
     * Stays null until setOnIssuedListener is called; it is handed to notifyIssued after a
     * successful send.
     */
    protected SpecialHandlingManager.OnIssuedListener listener;
    protected RecyclerView recyclerView;
    protected View submitButton;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new PointAdapter();

    public static CommonSettingFragment newInstance() {
        return new CommonSettingFragment();
    }

    public void setOnIssuedListener(SpecialHandlingManager.OnIssuedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_fragment_common_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (bundle == null) {
            bundle = getActivity().getIntent().getBundleExtra("bundle");
        }
        // Falling back to an empty Bundle keeps the later bundle.getString and keySet calls from
        // running on null.
        if (bundle == null) {
            bundle = getArguments() == null ? new Bundle() : getArguments();
        }
        recyclerView = view.findViewById(R.id.rv_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(v -> submit());
        // Runs after the adapter is attached, so its notifyDataSetChanged redraws the list.
        loadPoints();
    }

    /**
     * One row per point of the chosen group; the special-point rules set the ranges first.
     */
    protected void loadPoints() {
        formatList.clear();
        SetTemplatePointBean template = SetTemplatePointBean.getInstance();
        // With no shared template the list is shown empty.
        if (template == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        for (PointBean pointBean : template.getCurrentParam()) {
            SpecialPointEditHelper.getInstant().initPoint(pointBean);
            formatList.add(toRow(pointBean));
        }
        adapter.notifyDataSetChanged();
    }

    protected SettingFormatBean toRow(PointBean pointBean) {
        SettingFormatBean row = new SettingFormatBean().setTitle(pointBean.getPoint_name()).setPointBean(pointBean);
        // A choice row needs at least one bar in set_val_name, so a single option name gives an
        // edit row. "Off|On" with set_val "0|1" gives names [Off, On] and values [0, 1].
        if (!TextUtils.isEmpty(pointBean.getSet_val_name()) && pointBean.getSet_val_name().contains("|")) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> vals = new ArrayList<>();
            Collections.addAll(names, pointBean.getSet_val_name().split("[|]"));
            Collections.addAll(vals, pointBean.getSet_val().split("[|]"));
            row.setType(SettingFormatBean.TYPE_SELECT).setDataNameList(names).setDataValList(vals);
        } else {
            row.setType(SettingFormatBean.TYPE_EDIT);
        }
        // Read-only points give disabled rows, which onRowClick ignores.
        row.setEnable(!pointBean.containsReadonly());
        // A point with no value leaves msg null, and the adapter shows "" for it.
        if (!TextUtils.isEmpty(pointBean.getVal())) {
            row.setMsgByVal(pointBean.getVal());
        }
        return row;
    }

    protected void onRowClick(int position) {
        SettingFormatBean row = formatList.get(position);
        if (!row.isEnable()) {
            return;
        }
        PointBean pointBean = row.getPointBean();
        if (SettingFormatBean.TYPE_SELECT.equals(row.getType())) {
            // The tapped index which selects the value at the same position in dataValList.
            new AlertDialog.Builder(getActivity())
                    .setTitle(row.getTitle())
                    .setItems(row.getDataNameList().toArray(new String[0]), (dialog, which) -> onValueSet(position, row.getDataValList().get(which)))
                    .show();
            return;
        }
        ArrayList<String> mins = new ArrayList<>();
        ArrayList<String> maxs = new ArrayList<>();
        String hint = "";
        // Both limits are needed; with only one set, the dialog gets empty range lists and no
        // hint.
        if (!TextUtils.isEmpty(pointBean.getMin_value()) && !TextUtils.isEmpty(pointBean.getMax_value())) {
            // the template's limits are raw values; the dialog checks what the user types
            mins.add(MathUtils.mul(pointBean.getMin_value(), pointBean.getSet_precision(), "#.#####"));
            maxs.add(MathUtils.mul(pointBean.getMax_value(), pointBean.getSet_precision(), "#.#####"));
            // For example, min "0", max "1000" and precision "0.1" give the hint "[0, 100]".
            hint = "[" + mins.get(0) + ", " + maxs.get(0) + "]";
        }
        int decimal = decimalsOf(pointBean.getSet_precision());
        PointEditAlertUtil.showEditAlert(getActivity(), row.getTitle(), hint, pointBean, pointBean.isNumType(), mins, maxs,
                pointBean.getUnit(), decimal, value -> {
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    // Numbers typed in display units are divided back by the precision and rounded
                    // to a whole raw value: "30.5" at "0.1" gives "305". Other values are stored
                    // as typed.
                    onValueSet(position, pointBean.isNumType() ? MathUtils.div(value, pointBean.getSet_precision(), "#") : value);
                });
    }

    /**
     * Stores a raw value in the row's point and lets the special-point rules update the rows
     * that follow it.
     */
    protected void onValueSet(int position, String rawVal) {
        SettingFormatBean row = formatList.get(position);
        row.setMsgByVal(rawVal);
        SpecialPointEditHelper.getInstant().changeRelationPoint(formatList, row.getPointBean());
        // Every row is redrawn, since changeRelationPoint may have changed rows other than this
        // one.
        adapter.notifyDataSetChanged();
    }

    private static int decimalsOf(String precision) {
        if (TextUtils.isEmpty(precision) || !precision.contains(".")) {
            return 0;
        }
        // Counts the digits after the point: "0.01" gives 4 - 1 - 1 = 2, and "1" gives 0 through
        // the check above.
        return precision.trim().length() - precision.indexOf('.') - 1;
    }

    protected void submit() {
        // Runs first so the emptiness check sees the values entered so far.
        resetPending();
        if (setPointBeans.isEmpty()) {
            ToastUtil.showShort(R.string.I18N_COMMON_PLEASE_SET_PARAM);
            return;
        }
        // Any row with a value outside the special-point range stops the send before a request is
        // made, including read-only rows.
        for (SettingFormatBean row : formatList) {
            if (row.getPointBean() != null && !TextUtils.isEmpty(row.getPointBean().getVal())
                    && SpecialPointEditHelper.getInstant().checkIfSpecialPointOutRange(row.getPointBean())) {
                ToastUtil.showShort(R.string.I18N_COMMON_WRITE_OUT_RANGE_VALUE);
                return;
            }
        }
        issueParams("", "", "");
    }

    /**
     * Collects the entered values (read-only and virtual points left out) into setPointBeans.
     */
    protected void resetPending() {
        setPointBeans = new ArrayList<>();
        for (SettingFormatBean row : formatList) {
            PointBean pointBean = row.getPointBean();
            // Points with no value, read-only points and virtual points are left out of the
            // request.
            if (pointBean == null || TextUtils.isEmpty(pointBean.getVal()) || pointBean.containsReadonly() || pointBean.isVirtual()) {
                continue;
            }
            SetPointBean setPointBean = new SetPointBean();
            setPointBean.setPoint_id(pointBean.getPoint_id());
            setPointBean.setSet_precision(pointBean.getSet_precision());
            setPointBean.setSet_value(pointBean.getVal());
            setPointBean.setAddress(pointBean.getAddress());
            setPointBean.setVal_type(pointBean.getVal_type());
            setPointBean.setUnit(pointBean.getUnit());
            setPointBean.setGroup_id(pointBean.getGroup_id());
            setPointBean.setOrder_id(pointBean.getOrder_id());
            setPointBean.setFormula(pointBean.getFormula());
            setPointBeans.add(setPointBean);
        }
    }

    /**
     * Joins points that must go out together (same group) into one entry, in their order.
     */
    public static MergeSetPointBean mergeSetPoints(ArrayList<SetPointBean> points) {
        MergeSetPointBean merged = new MergeSetPointBean();
        // The four lists grow together, so position i in each joined string belongs to the same
        // point.
        List<String> ids = new ArrayList<>(), values = new ArrayList<>(), addresses = new ArrayList<>(), types = new ArrayList<>();
        for (SetPointBean p : points) {
            ids.add(p.getPoint_id());
            values.add(p.getSet_value());
            addresses.add(p.getAddress());
            types.add(p.getVal_type());
        }
        // For example, points 10 and 11 with values 5 and 7 give "10,11" and "5,7".
        merged.setMerge_point_id(TextUtils.join(",", ids));
        merged.setMerge_set_value(TextUtils.join(",", values));
        merged.setMerge_address(TextUtils.join(",", addresses));
        merged.setMerge_val_type(TextUtils.join(",", types));
        // The merged entry takes the first point's order_id, with 0 for an empty list or text that
        // does not parse.
        merged.setOrder_id(points.isEmpty() ? 0 : StringUtils.parseInt(points.get(0).getOrder_id(), 0));
        return merged;
    }

    protected String buildTitle() {
        String name = getActivity() == null ? "" : getActivity().getIntent().getStringExtra("title");
        // Current time, the host's "title" extra (empty when missing) and the localized set word,
        // separated by spaces.
        return DateUtil.formatNow("yyyy-MM-dd HH:mm") + " " + (name == null ? "" : name) + " " + ResourceUtils.getString(R.string.I18N_COMMON_SET);
    }

    /**
     * The entered values as JSON, point id to raw value.
     */
    protected String buildParamSet(String from) {
        // With a duplicate point id, the later value replaces the earlier one.
        Map<String, String> rule = new HashMap<>();
        for (SetPointBean p : setPointBeans) {
            rule.put(p.getPoint_id(), p.getSet_value());
        }
        return JSON.toJSONString(rule);
    }

    protected String getCommandType() {
        // Passed as the command type to saveSetParam; subclasses can override it.
        return "10303";
    }

    protected ArrayList<Map<String, String>> buildDeviceList() {
        ArrayList<Map<String, String>> devices = new ArrayList<>();
        Map<String, String> device = new HashMap<>();
        // A key missing from the bundle is put with a null value.
        for (String key : new String[]{"uuid", "ps_id", "sn", "device_code", "logger_code"}) {
            device.put(key, bundle.getString(key));
        }
        devices.add(device);
        return devices;
    }

    protected Map<String, String> bundleParams() {
        Map<String, String> params = new HashMap<>();
        // Only String values are copied; values of other types are dropped.
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            if (v instanceof String) {
                params.put(key, (String) v);
            }
        }
        return params;
    }

    public void issueParams(final String from, String option, String value) {
        mergedBeans = new ArrayList<>();
        ArrayList<String> groups = new ArrayList<>();
        ArrayList<ArrayList<SetPointBean>> grouped = new ArrayList<>();
        for (SetPointBean p : setPointBeans) {
            // A blank group maps to null, and a null group gets index -1, so each ungrouped point
            // gets its own entry. For example, groups "A", "", "A", null give [[p1, p3], [p2],
            // [p4]].
            String group = isBlank(p.getGroup_id()) ? null : p.getGroup_id();
            int index = group == null ? -1 : groups.indexOf(group);
            if (index < 0) {
                // A null is added as well so that groups and grouped stay aligned by index.
                groups.add(group);
                grouped.add(new ArrayList<>());
                index = grouped.size() - 1;
            }
            grouped.get(index).add(p);
        }
        for (ArrayList<SetPointBean> each : grouped) {
            mergedBeans.add(mergeSetPoints(each));
        }
        String userId = AppConfig.getInstance(getActivity()).getString("user_id");
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // Both the single points and the merged entries go into the request; the literal arguments
        // are passed as they stand.
        addToHttpCallList(HttpRequest.saveSetParam(buildTitle(), "0", getCommandType(), userId, "1800", bundleParams(),
                buildDeviceList(), setPointBeans, mergedBeans, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        // Only a result with ok status and data counts as sent; otherwise the
                        // server's message is shown, or a generic failure text when it is blank.
                        if (result.isStatusAndDataOk()) {
                            onIssued(result.getResult_data());
                        } else {
                            String msg = result.getResult_msg();
                            if (isBlank(msg)) {
                                ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                            } else {
                                ToastUtil.showShortText(msg);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog opened just before the request.
                        cancelProgressDialog();
                    }
                }));
    }

    protected void onIssued(HashMap<String, String> data) {
        // The listener is told before the toast and before the activity finishes.
        SpecialHandlingManager.getInstance().notifyIssued(listener);
        ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_SUCCESSFUL);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_item_setting, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SettingFormatBean row = formatList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(row.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_msg)).setText(row.getMsg() == null ? "" : row.getMsg());
            holder.itemView.setEnabled(row.isEnable());
            // The position is read at click time, so it stays correct after rows move.
            holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return formatList.size();
        }
    }
}
