/*
 * Sends serial-number changes for a power station from the scan screen and reacts to the result on
 * ScanDeviceConfigActivity. modifySN replaces an old serial with a new one. addSN registers a new
 * serial. On success the activity is given RESULT_OK and finished. A network error or a rejected
 * add calls restartScan so the user can scan again. A successful add also posts ADD_SN_SUCCESS on
 * the default EventBus.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import android.app.Activity;
import android.content.Intent;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.operationlib.bean.UpdatePlantBean;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ScanHelper {
    private final ScanDeviceConfigActivity mContext;

    public ScanHelper(ScanDeviceConfigActivity scanActivity) {
        mContext = scanActivity;
    }

    protected void modifySN(String psid, String oldSN, String newSN) {
        // The old and new serials travel as one comma-separated value. For example, old "A1" and
        // new "B2" are sent as "A1,B2".
        HttpRequest.modifySn(psid, oldSN + "," + newSN, new HttpGlobalHandlerCallback<UpdatePlantBean>() {
            @Override
            public void onSuccess(JsonResults<UpdatePlantBean> resultData) {
                // 修改成功
                ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_ADD_SUCESS));
                Intent data = new Intent();
                mContext.setResult(Activity.RESULT_OK, data);
                mContext.finish();
            }

            @Override
            public void onError(ErrorNetType code) {
                super.onError(code);
                mContext.restartScan();
            }
        });
    }

    protected void addSN(String sn, String psid) {
        HttpRequest.addSn(psid, sn, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResult) {
                // A response whose status or data check fails goes through onError with
                // DATA_ERROR, so it restarts scanning just as a network failure does.
                if (jsonResult.isStatusAndDataOk()) {
                    String iconResult,msg;
                    boolean isSucess = false;
                    HashMap<String, String> map = jsonResult.getResult_data();
                    // Only a "flag" entry equal to "1" counts as added. A missing flag or any
                    // other value is reported as a failed add.
                    if (map.containsKey("flag") && "1".equals(map.get("flag"))) {
                        iconResult = "yes";
                        msg = I18nUtil.getString(R.string.I18N_COMMON_ADD_DEVICE_SUCCESS);
                        isSucess = true;
                    } else {
                        iconResult = "no";
                        msg = I18nUtil.getString(R.string.I18N_COMMON_ADD_DEVICE_FAILED);
                    }
                    int resId="yes".equals(iconResult)? R.drawable.icon_success:R.drawable.icon_fail;
                    showResult(resId, msg,isSucess);
                } else {
                    onError(ErrorNetType.DATA_ERROR);
                }
            }

            @Override
            public void onError(ErrorNetType code) {
                super.onError(code);
                mContext.restartScan();
            }

            // Overridden with an empty body, so nothing runs when the request finishes beyond the
            // success and error paths.
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The success toast, event and RESULT_OK are used only when isSucess is true; otherwise msg is
     * shown and scanning resumes. resId is not read here.
     */
    private void showResult(int resId, String msg,boolean isSucess) {
        if (!isSucess) {
            ToastUtil.showShort(msg);
            mContext.restartScan();
            return;
        }
        ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_ADD_SUCESS));
        //通知添加成功
        EventBus.getDefault().post(ADD_SN_SUCCESS);
        Intent data = new Intent();
        mContext.setResult(Activity.RESULT_OK, data);
        mContext.finish();
    }

    /**
     * Event payload posted after a successful add. Subscribers compare against this exact string.
     */
    public final static String ADD_SN_SUCCESS = "add_sn_success";

}
