/*
 * Lists the power stations of the organisation id held by the hosting StackStationListActivity,
 * page by page, and parses each response in parseList. Tapping a row opens that station's device
 * list. A long press is handled only for users with delete or edit rights. It shows a menu built
 * from those rights and the station's ps_type, which leads either to the plant edit page or to a
 * confirmation dialog. After confirmation, deletePSNet sends the delete request and, on success,
 * removes the row from the adapter at the position captured when the row was long-pressed.
 */
package com.priberel.operationlib.activity.stack.station;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeletePSPo;
import com.priberel.libsungrow.entity.po.PowerStationPo;
import com.priberel.libsungrow.entity.vo.PowerStationVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.StackStationListAdapter;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StackStationListFragment extends TpzListFragment<PowerStationPo> implements
        AdapterView.OnItemLongClickListener {
    private static final String CACHE_KEY_PREFIX = "operation_home_stack_station_";
    public static final String TAG = StackStationListFragment.class.getSimpleName();
    private StackStationListActivity activity;
    private StackStationListAdapter stackStationListAdapter = new StackStationListAdapter();
    protected BaseApplication application = BaseApplication.BASE_CTX;

    @Override
    protected void initMyView(View view) {
        super.initMyView(view);
        activity = (StackStationListActivity) getActivity();
        // The long-press listener is registered only when the user holds DELETE_PS or EDIT_PS;
        // without either right, a long press triggers nothing from this class.
        if (AuthorityUtils.ifHasAuth(AuthorityUtils.DELETE_PS, false) || AuthorityUtils.ifHasAuth
                (AuthorityUtils.EDIT_PS, false)) {
            mListView.setOnItemLongClickListener(this);
        }
    }


    @Override
    protected StackStationListAdapter getListAdapter() {
        return stackStationListAdapter;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Adds mCatalog to the prefix so each catalog value keeps a separate cache entry.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<PowerStationPo> parseList(String result) {

        JsonResults<PowerStationVo> jsonResult;
        ArrayList<PowerStationPo> pos = null;
        // Preset to "-1" so that a parse failure leaves this code and a null list instead of a
        // stale result code.
        resultCode = "-1";
        try {
            jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<PowerStationVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            pos = jsonResult.getResult_data().getPageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Hands the station id and name to the device list screen, then plays the slide-left
        // transition.
        PowerStationPo po = mAdapter.getItem(position);
        if (po != null) {
            IntentUtils.toDeviceListActivity(activity, po.getPs_id(), po.getPs_name());
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void updateRequestData() {
        // Reloads all rows loaded so far as page "1" with a size of PAGE_SIZE*(mCurrentPage+1);
        // for example, PAGE_SIZE 10 and mCurrentPage 1 request 20 rows. The device-type argument
        // joins three constants with commas.
        RequestParams params = ParamsFactory.getPsList(SungrowConstants.PS_VALID_FLAG,"1", "" + (PAGE_SIZE * (mCurrentPage + 1)), "0", null,
                application.getLoginUserInfo().getUser_id(),
                SungrowConstants.DEVICE_TYPE_STRING.INVERTER
                        + "," + SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX
                        + "," + SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER, activity.getSearchTxt(), activity.getOrgId(), "1");
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Requests only the next page, number mCurrentPage+1, with PAGE_SIZE rows.
        RequestParams params = ParamsFactory.getPsList(SungrowConstants.PS_VALID_FLAG,String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), "0", null,
                application.getLoginUserInfo().getUser_id(),
                SungrowConstants.DEVICE_TYPE_STRING.INVERTER
                        + "," + SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX
                        + "," + SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER, activity.getSearchTxt(), activity.getOrgId(), "1");
        x.http().post(params, listCallback);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        PowerStationPo po = mAdapter.getItem(position);
        String ps_type = po.getPs_type();
        final String psId = po.getPs_id();
        final String psName = po.getPs_name();
        boolean isShowDeletePs = false;
        boolean isShowEditPs = false;
        // Delete is offered only for ps_type "4" or "5" when the user has DELETE_PS, and edit only
        // for "3", "4", "5" or "7" with EDIT_PS. For example, type "3" with both rights offers
        // only edit, while type "6" falls through to the unsupported toast.
        if (AuthorityUtils.ifHasAuth(AuthorityUtils.DELETE_PS, false) && ("5".equals(ps_type)
                || "4".equals(ps_type))) {
            isShowDeletePs = true;
        }

        if (AuthorityUtils.ifHasAuth(AuthorityUtils.EDIT_PS, false) && ("4".equals(ps_type)
                || "5".equals(ps_type) || "3".equals(ps_type) || "7".equals(ps_type))) {
            isShowEditPs = true;
        }

        // isShowEditPs is reassigned above, so the anonymous callback cannot capture it; this
        // final copy carries the value into the callback.
        final boolean canEdit = isShowEditPs;
        if (!isShowEditPs && !isShowDeletePs) {
            TpzAppUtils.showShortToast(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT);
        } else {
            AlertShowUtils.showPlantAlertMenu(activity, isShowDeletePs, isShowEditPs, new
                    AlertShowUtils.AlertMenuSelectCallback() {
                @Override
                public void menu0Click() {
                    // The first menu entry is edit whenever edit is offered; otherwise, with
                    // delete as the only option, the first entry is delete.
                    if (canEdit) {
                        IntentUtils.toPlantApplyPage(getActivity(), mAdapter.getItem(position).getPs_id());
                    } else {
                        deletePs(psName, psId, position);
                    }
                }

                @Override
                public void menu1Click() {
                    deletePs(psName, psId, position);
                }
            });
        }
        // Returning true consumes the long press, so the regular item click does not also open the
        // device list.
        return true;
    }

    private void deletePs(final String psName, final String psId, final int position) {
        // Deletion needs confirmation; the negative button's handler is empty, and only the
        // positive button sends the request.
        AlertShowUtils.showFirstAlarmDeletePS(activity, psName, new AlertShowUtils.OnDoubleButtonListener() {
            @Override
            public void onNavigate() {
            }

            @Override
            public void onPositive() {
                deletePSNet(psId, psName, position);
            }
        });
    }

    private void deletePSNet(String ps_id, String ps_name, final int position) {
        // The progress dialog stays up until onFinished dismisses it, whatever the outcome.
        showProgressDialog(getString(R.string
                .I18N_COMMON_LOAD_WAIT), false);
        RequestParams params = ParamsFactory.deletePs(ps_id, ps_name);
        x.http().post(params, new
                Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The token check runs on the raw response before it is parsed.
                        TpzTokenUtils.checkToken(activity, result);
                        JsonResults<DeletePSPo> jsonResult = JsonTools.convertFromJson(result, new
                                TypeToken<JsonResults<DeletePSPo>>() {
                                });
                        // Success needs result_code "1" and also code "1" in result_data;
                        // anything else, including a missing result_data that throws, shows the
                        // generic failure toast.
                        if (jsonResult != null && "1".equals(jsonResult
                                .getResult_code())) {
                            try {
                                if ("1".equals(jsonResult.getResult_data().getCode())) {
                                    TpzAppUtils.showShortToast(jsonResult.getResult_data().getMsg());
                                    // Removes the row by the index captured at long-press time,
                                    // which assumes the adapter's list has not changed since then.
                                    stackStationListAdapter.getData().remove(position);
                                    stackStationListAdapter.notifyDataSetChanged();
                                } else {
                                    TpzAppUtils.showShortToast(R.string
                                            .I18N_COMMON_DELETE_PLANT_FAILED);
                                }
                            } catch (Exception e) {
                                TpzAppUtils.showShortToast(R.string
                                        .I18N_COMMON_DELETE_PLANT_FAILED);
                            }
                        } else {
                            TpzAppUtils.showShortToast(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Any transport failure gets the network-error toast; a cancelled request
                        // shows nothing.
                        TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancellation, so the progress dialog is
                        // always dismissed.
                        cancleProgressDialog();
                    }
                });
    }


}
