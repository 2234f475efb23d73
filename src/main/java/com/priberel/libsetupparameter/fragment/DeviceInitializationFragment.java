/*
 * Drives the initialisation of one device on top of the common setting screen. newInstance stores
 * the plant id and device uuid in the arguments. onViewCreated copies them into the inherited
 * bundle before the superclass sets up. loadPoints then fetches the set-type-1 template, publishes
 * it through the SetTemplatePointBean singleton and only after that lets the superclass build its
 * rows. Submitting sends one task of command type 10303 with expiry 600. Once the cloud accepts
 * it, a main-looper handler repeats queryTask until command status 8; the page then shows success
 * or failure and closes on success, and polling stops when the view is destroyed.
 */
package com.priberel.libsetupparameter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.sg.libsetupparameter.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libcreateplant.initsetup.bean.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Initial grid connection of a device: its initialisation parameters are read from the cloud,
 * entered as on the common setting screen, and sent as one initialisation task; the task is then
 * followed until the cloud reports it finished (command status 8).
 */
public class DeviceInitializationFragment extends CommonSettingFragment {

    protected TextView tvDescription;
    /**
     * Bound to the main looper, so every run of pollAction, immediate or delayed, happens on the
     * UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed Runnable instance, so one removeCallbacks call cancels both the immediate
     * post and any pending 5-second retry.
     */
    private final Runnable pollAction = this::queryTask;
    /**
     * The id queryTask asks about; it is set only in onTaskCreated, so it stays null until the
     * cloud has accepted a task.
     */
    private String taskUuid;

    /**
     * The keys initial_ps_id and initial_uuid are read back by getPsId and getInitialUuid, and
     * both getters return null when the fragment has no arguments.
     */
    public static DeviceInitializationFragment newInstance(String psId, String uuid) {
        DeviceInitializationFragment fragment = new DeviceInitializationFragment();
        Bundle args = new Bundle();
        args.putString("initial_ps_id", psId);
        args.putString("initial_uuid", uuid);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPsId() {
        return getArguments() == null ? null : getArguments().getString("initial_ps_id");
    }

    protected String getInitialUuid() {
        return getArguments() == null ? null : getArguments().getString("initial_uuid");
    }

    /**
     * The host's title-bar button skips the initialisation.
     */
    public void setRightButton(BaseButton button) {
        // A host without a title-bar button passes null and gets no skip action.
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(getSkipText());
        // Skipping goes through goToHomeStation, which here only finishes the host activity.
        button.setOnClickListener(v -> goToHomeStation());
    }

    public String getSkipText() {
        return ResourceUtils.getString(R.string.I18N_COMMON_SKIP);
    }

    public void goToHomeStation() {
        closePage();
    }

    public void closePage() {
        // The fragment may already be detached, in which case getActivity is null and nothing is
        // closed.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The bundle is built before super.onViewCreated runs, so anything the superclass reads
        // from it there already holds this device's ps_id and uuid.
        bundle = new Bundle();
        bundle.putString("ps_id", getPsId());
        bundle.putString("uuid", getInitialUuid());
        super.onViewCreated(view, savedInstanceState);
        tvDescription = view.findViewById(R.id.tv_description);
        tvDescription.setVisibility(View.VISIBLE);
        tvDescription.setText(R.string.I18N_COMMON_INITIAL_GRID);
    }

    /**
     * The initialisation template of the device (set type 1).
     */
    @Override
    protected void loadPoints() {
        // Cleared first, so a reload does not append to rows from an earlier template.
        formatList.clear();
        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(getInitialUuid());
        Map<String, Object> params = new HashMap<>();
        params.put("uuid_list", uuidList);
        // Set type 1 asks for the initialisation template, whereas the device parameter page asks
        // with 0.
        params.put("set_type", 1);
        addToHttpCallList(HttpRequest.getParamSetTemplatePointInfo(params, new HttpGlobalHandlerCallback<SetTemplatePointBean>() {
            @Override
            public void onSuccess(JsonResults<SetTemplatePointBean> response) {
                // On a failed or empty response nothing further happens: the superclass never
                // loads points, so formatList stays empty and submit takes its direct path.
                if (response.isStatusAndDataOk()) {
                    SetTemplatePointBean.initInstance(response.getResult_data());
                    // The singleton's current parameters become every point of the template, and
                    // set_id goes into the bundle for the task. The superclass loads only after
                    // both are set, so it works from this template.
                    SetTemplatePointBean.getInstance().setCurrentParam(SetTemplatePointBean.getInstance().getAllParams());
                    bundle.putString("set_id", response.getResult_data().getSet_id());
                    // The qualified super call is needed inside the anonymous callback to reach
                    // CommonSettingFragment's loadPoints rather than this override.
                    DeviceInitializationFragment.super.loadPoints();
                }
            }
        }));
    }

    @Override
    protected String getCommandType() {
        // Command type sent with the initialisation task from sendDeviceCommand.
        return "10303";
    }

    /**
     * Always exactly one id: the device from the arguments.
     */
    public List<String> getSelectedDeviceIds() {
        List<String> ids = new ArrayList<>();
        ids.add(getInitialUuid());
        return ids;
    }

    /**
     * A device whose template has no initialisation points is initialised as it is.
     */
    @Override
    protected void submit() {
        if (formatList.isEmpty()) {
            // The three arguments are blank because issueParams does not read them.
            issueParams("", "", "");
        } else {
            super.submit();
        }
    }

    @Override
    public void issueParams(String from, String option, String value) {
        // Whatever the arguments, this sends the same task for the selected devices with expiry
        // 600 and set type 6. The progress dialog stays up until the task finishes or the request
        // fails.
        showSearchingDialog();
        sendDeviceCommand("600", getSelectedDeviceIds(), "6");
    }

    public void showSearchingDialog() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    /**
     * Sends the entered points to the given devices as an initialisation task that expires after
     * expireSecond.
     */
    public void sendDeviceCommand(String expireSecond, List<String> uuids, String setType) {
        resetPending();
        // Builds one map per target device, holding its uuid and this page's ps_id.
        ArrayList<Map<String, String>> devices = new ArrayList<>();
        for (String id : uuids) {
            Map<String, String> device = new HashMap<>();
            device.put("uuid", id);
            device.put("ps_id", getPsId());
            devices.add(device);
        }
        // mergedBeans is rebuilt on every send; with no entered points it stays empty rather than
        // holding a merge of nothing.
        mergedBeans = new ArrayList<>();
        if (!setPointBeans.isEmpty()) {
            mergedBeans.add(mergeSetPoints(setPointBeans));
        }
        String userId = AppConfig.getInstance(getActivity()).getString("user_id");
        addToHttpCallList(HttpRequest.saveSetParam(buildTitle(), setType, getCommandType(), userId, expireSecond, bundleParams(),
                devices, setPointBeans, mergedBeans, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        if (result.isStatusAndDataOk()) {
                            // On acceptance the dialog stays up and polling begins for the first
                            // target's uuid, so uuids must hold at least one id.
                            onTaskCreated(uuids.get(0));
                        } else {
                            cancelProgressDialog();
                            String msg = result.getResult_msg();
                            // A blank server message falls back to the generic issuance-failed
                            // text.
                            if (isBlank(msg)) {
                                ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                            } else {
                                ToastUtil.showShortText(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(com.elmelin.util.http.ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        // A network error only closes the dialog; no polling starts.
                        cancelProgressDialog();
                    }
                }));
    }

    /**
     * Overridable step between acceptance and polling; DeviceInitializationListFragment uses it to
     * report the plant first.
     */
    public void onTaskCreated(String uuid) {
        taskUuid = uuid;
        startPolling();
    }

    /**
     * Asks for the task every 5 seconds until it is finished.
     */
    public void startPolling() {
        // Removing first keeps a second start from running two chains of polls; the post runs the
        // first query without delay.
        pollHandler.removeCallbacks(pollAction);
        pollHandler.post(pollAction);
    }

    public void stopPolling() {
        pollHandler.removeCallbacks(pollAction);
    }

    /**
     * Each run makes one request, and the next run is posted only from its callbacks, so a chain
     * never has two queries outstanding.
     */
    private void queryTask() {
        addToHttpCallList(HttpRequest.getSetTaskInfo(getPsId(), taskUuid, new HttpGlobalHandlerCallback<TaskInfo>() {
            @Override
            public void onSuccess(JsonResults<TaskInfo> result) {
                TaskInfo.Info info = result.isStatusAndDataOk() ? result.getResult_data().getTask_info() : null;
                // For example, command_status "3" schedules another query 5000 ms later; a failed
                // or dataless response is treated the same way, so polling continues until status
                // 8 or stopPolling.
                if (info == null || !"8".equals(info.getCommand_status())) {
                    pollHandler.postDelayed(pollAction, 5000);
                    return;
                }
                stopPolling();
                cancelProgressDialog();
                // Success means every point was set. A total and success count of "12" and "12"
                // calls onInitialized, while "12" and "11", or a null total, shows the failure
                // toast and leaves the page open.
                if (info.getSet_total_num() != null && info.getSet_total_num().equals(info.getSet_success_num())) {
                    onInitialized();
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                }
            }

            @Override
            public void onError(com.elmelin.util.http.ErrorNetType errorNetType) {
                super.onError(errorNetType);
                // Network errors keep polling on the same 5-second interval instead of ending the
                // chain.
                pollHandler.postDelayed(pollAction, 5000);
            }
        }));
    }

    /**
     * Overridable end of a fully successful initialisation; by default it toasts and closes the
     * page.
     */
    protected void onInitialized() {
        ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_SUCCESSFUL);
        closePage();
    }

    @Override
    public void onDestroyView() {
        // Stopping before the superclass tears down the view keeps queued polls from firing after
        // the view is gone.
        stopPolling();
        super.onDestroyView();
    }
}
