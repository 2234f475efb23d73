/*
 * Handles the replies to ChargingPileFragment.queryOrder for one command, "1" to start or "2" to
 * stop. Pending orders are queried again, success hands over to checkModeResult(1, command) to
 * confirm the change in live data, and failures close the loading dialog, report the failure and
 * restart the fragment's polling. It uses the fragment's package-visible refreshHandler,
 * lastCommand, queryOrder, checkModeResult, showCenteredMessage and refreshRealData.
 */
package com.priberel.libhomeplus.ui.station.details;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.ChargingPileOrderBean;
import com.priberel.libhomeplus.util.LoadingHelper;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

class CommandCallback extends HttpGlobalHandlerCallback<ChargingPileOrderBean> {

    final ChargingPileFragment fragment;
    final String command;

    @Override
    public void onError(ErrorNetType errorType) {
            super.onError(errorType);
            LoadingHelper.dismiss();
            if (command.equals("1")) {
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_START_CHARGING));
            } else {
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_STOP_CHARGING));
            }
            fragment.refreshRealData();

        }

        @Override
        public void onSuccess(JsonResults<ChargingPileOrderBean> results) {
            // A bad response closes the loading dialog and resumes polling through refreshRealData.
            if (results == null || !results.isStatusAndDataOk()) {
                LoadingHelper.dismiss();
                fragment.refreshRealData();
                return;
            }
            ChargingPileOrderBean data = results.getResult_data();
            String executeStatus = data.getCommand_status();
            // An empty status neither retries nor closes the dialog, so the 30 s timeout ends the
            // wait.
            if (StringUtils.isNotEmpty(executeStatus)) {
                int statusCode = Integer.parseInt(executeStatus);
                // Statuses up to 3 are still pending, so the query is repeated after 3 s while the
                // loading dialog shows: the 30 s timeout armed with the dialog ends the polls;
                // onDestroy clears refreshHandler.
                if (statusCode <= 3) {
                    // 尚未完成，稍后重试
                    fragment.refreshHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (LoadingHelper.dialog != null && LoadingHelper.dialog.isShowing()) {
                                fragment.queryOrder(command);
                            }
                        }
                    }, 3000L);
                } else if (statusCode == 4) {
                    // 执行成功
                    fragment.refreshHandler.sendEmptyMessage(1);
                    // The timeout was re-armed just above, so the live-data check gets a fresh 30
                    // s, and lastCommand picks the toast if that runs out.
                    fragment.lastCommand = command;
                    fragment.checkModeResult(1, command);
                } else {
                    // 执行失败
                    if (command.equals("1")) {
                        fragment.showCenteredMessage(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_START_CHARGING));
                    } else {
                        fragment.showCenteredMessage(ResourceUtils.getString(R.string.I18N_COMMON_FAIL_STOP_CHARGING));
                    }
                    LoadingHelper.dismiss();
                    fragment.refreshRealData();
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    CommandCallback(ChargingPileFragment fragment, String command) {
        this.fragment = fragment;
        this.command = command;
    }

}
