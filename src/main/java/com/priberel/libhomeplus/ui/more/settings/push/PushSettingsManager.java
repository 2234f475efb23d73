package com.priberel.libhomeplus.ui.more.settings.push;

import android.app.Activity;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.utils.HttpUtil;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.more.PushContentListDTO;
import com.priberel.libhomeplus.bean.more.SmartPushConfigBean;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The smart-push settings the push pages share while they are open: the user's smart-push
 * configuration (from the privacy attributes) and the list of push contents. A change of the
 * configuration (strategy_id with the changed keys: push_frequency, enable_status, ...) is saved
 * with the cloud's updateSmartPushConfig; only a saved change is kept here.
 */
public class PushSettingsManager {

    private static PushSettingsManager instance;

    private SmartPushConfigBean smartPushConfig;
    private ArrayList<PushContentListDTO> pushContentList;

    public static synchronized PushSettingsManager getInstance() {
        if (instance == null) {
            instance = new PushSettingsManager();
        }
        return instance;
    }

    public SmartPushConfigBean getSmartPushConfig() {
        return smartPushConfig;
    }

    public void setSmartPushConfig(SmartPushConfigBean smartPushConfig) {
        this.smartPushConfig = smartPushConfig;
    }

    public ArrayList<PushContentListDTO> getPushContentList() {
        return pushContentList;
    }

    public void setPushContentList(ArrayList<PushContentListDTO> pushContentList) {
        this.pushContentList = pushContentList;
    }

    /** Forgets the shared state when the settings page closes. */
    public void release() {
        synchronized (PushSettingsManager.class) {
            instance = null;
        }
    }

    /**
     * Saves the changed keys of the smart-push configuration; a success or failure is told by a
     * toast, then onSuccess or onError runs on the main thread.
     */
    public void updateSmartPushConfig(Activity activity, Map<String, Object> params, Runnable onSuccess, Runnable onError) {
        Map<String, Object> param = new HashMap<>(HttpRequest.getCommonParamMap());
        param.put("service", "updateSmartPushConfig");
        param.putAll(params);
        HttpUtil.post(UrlList.getPrefixUrl(), param, new HttpGlobalHandlerCallback<Object>() {
            @Override
            public void onSuccess(JsonResults<Object> results) {
                if (activity.isFinishing()) {
                    return;
                }
                if (results.isStatusOk()) {
                    ToastUtil.show(R.string.I18N_COMMON_SET_SUCCESSFULLY);
                    onSuccess.run();
                } else {
                    ToastUtil.show(R.string.I18N_COMMON_SET_FAILED);
                    onError.run();
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                if (!activity.isFinishing()) {
                    ToastUtil.show(R.string.I18N_COMMON_SET_FAILED);
                    onError.run();
                }
            }
        });
    }
}
