/*
 * Issues a strategy's set-point parameters to a plant's device in one request. issueParams sorts
 * the set points by numeric order id and folds those sharing a group id into one merged bean each,
 * while ungrouped ones stay alone. It then sorts the merged beans and sends them with the raw set
 * points, the rule JSON and a timestamped title. The plant id, set id and device uuid come from
 * the fragment's bundle. A progress dialog covers the request, and on a success code the issue
 * listener is notified and the hosting activity finishes.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libsetupparameter.bean.MergeSetPointBean;
import com.priberel.libsetupparameter.bean.SetPointBean;
import com.priberel.libsetupparameter.fragment.CommonSettingFragment;
import com.priberel.libsetupparameter.specialhanding.SpecialHandlingManager;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class StrategySettingFragment extends CommonSettingFragment {

    /**
     * 构建标题中 命名的约定
     *
     * @return 标题文字
     */
    @Override
    protected String buildTitle() {
        // Starts empty, so a missing or empty title extra still yields a title: the timestamp and
        // the set label with nothing between them, leaving two adjacent spaces.
        String name = "";
        if (getActivity() != null && getActivity().getIntent() != null) {

            if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("title")))
                name = getActivity().getIntent().getStringExtra("title");
        }
        // The timestamp has only minute precision, so two issues within the same minute under the
        // same name get identical titles.
        return DateUtil.formatNow("yyyy-MM-dd HH:mm") + " " + name + " " + ResourceUtils.getString(R.string.I18N_COMMON_SET);
    }

    /***
     *下发方法
     */
    @Override
    public void issueParams(final String from, String option, String value) {
        resetPending();
        // Rebuilt on each call, so a repeated issue never carries merged beans over from the
        // previous one.
        mergedBeans = new ArrayList<>();
        // mergeIds and setPointBeans1 grow in step: the id at index i in mergeIds names the list
        // at index i in setPointBeans1.
        final ArrayList<String> mergeIds = new ArrayList<>();
        final ArrayList<ArrayList<SetPointBean>> setPointBeans1 = new ArrayList<>();

        // Compares order ids as numbers, not text: "9" against "10" gives -1, so 9 comes first. If
        // either id fails to parse, the pair counts as equal, and the stable sort keeps its
        // earlier relative order.
        Collections.sort(setPointBeans, (o1, o2) -> {
            try {
                long val = Long.parseLong(o1.getOrder_id()) -
                        Long.parseLong(o2.getOrder_id());
                if (val > 0) return 1;
                else if (val < 0) return -1;
            } catch (Exception e) {

            }
            return 0;
        });

        for (SetPointBean setPointBean : setPointBeans) {
            String group_id = setPointBean.getGroup_id();
            // A grouped set point joins the list already opened for its group id, found through
            // that id's index in mergeIds. The first one seen opens a new list. Because the sort
            // ran first, each list is in order-id order.
            if (!isBlank(group_id)) {
                if (!mergeIds.contains(group_id)) {
                    mergeIds.add(group_id);
                    ArrayList<SetPointBean> setPointBeans2 = new ArrayList<>();
                    setPointBeans2.add(setPointBean);
                    setPointBeans1.add(setPointBeans2);
                } else {
                    int index = mergeIds.indexOf(group_id);
                    setPointBeans1.get(index).add(setPointBean);
                }
            } else {
                // An ungrouped set point gets a list of its own. The placeholder is still pushed
                // onto mergeIds so its indexes keep matching setPointBeans1.
                String any = "null";
                mergeIds.add(any);
                ArrayList<SetPointBean> setPointBeans2 = new ArrayList<>();
                setPointBeans2.add(setPointBean);
                setPointBeans1.add(setPointBeans2);
            }
        }

        // Each list, whether it holds one set point or many, becomes one merged bean. For example,
        // set points in groups A, A, none and B give three merged beans.
        for (ArrayList<SetPointBean> setPointBeans2 : setPointBeans1) {
            mergedBeans.add(CommonSettingFragment.mergeSetPoints(setPointBeans2));
        }

        //对 mergeBeans根据 order_id排序
        Collections.sort(mergedBeans, new Comparator<MergeSetPointBean>() {
            @Override
            public int compare(MergeSetPointBean lhs, MergeSetPointBean rhs) {
                // Orders the merged beans ascending by their integer order id.
                return lhs.getOrder_id() - rhs.getOrder_id();
            }
        });

        String ruleJson = buildParamSet(from);
        String currentSetId = "";
        ArrayList<String> uuids = new ArrayList<>();
        // The set id and uuid are read only while the fragment is attached to an activity that has
        // an intent. Otherwise the set id stays empty and the uuid list is sent empty.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle bundle = this.bundle;
            currentSetId = bundle.getString("set_id");
            uuids.add(bundle.getString("uuid"));
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The plant id is read from the same bundle without that guard. Both the sorted raw set
        // points and the merged beans are sent, along with a title built fresh at send time.
        HttpRequest.sweepDevParamSet(this.bundle.getString("ps_id"), currentSetId,
                buildTitle(), ruleJson, uuids, this.setPointBeans,
                mergedBeans, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> result) {
                        try {
                            if (result.isStatusAndDataOk()) {
                                HashMap<String, String> data = result.getResult_data();
                                if (data != null) {
                                    // Only a code of "1" counts as success: the listener is told,
                                    // a toast shows and the hosting activity closes. Any other
                                    // code shows the server's msg, or a generic failure text when
                                    // msg is empty.
                                    if (data.get("code").equals("1")) {
                                        SpecialHandlingManager.getInstance().notifyIssued(listener);
                                        ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_SUCCESSFUL);
                                        getActivity().finish();
                                    } else {
                                        String msg = data.get("msg");
                                        if (TextUtils.isEmpty(msg)) {
                                            ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                                        } else {
                                            ToastUtil.showShortText(msg);
                                        }
                                    }
                                } else {
                                    ToastUtil.showLong(R.string.I18N_COMMON_RETURN_INFO_FAILURE);
                                }
                            } else {

                                String result_msg = result.getResult_msg();
                                if (isBlank(result_msg)) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                                } else {
                                    ToastUtil.showLongText(result_msg);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog that was opened just before the request.
                        cancelProgressDialog();
                    }
                }).bindLifecycle(this);
    }
}
