/*
 * An abstract pager fragment that loads the signed-in user's convertible reward points each time
 * it resumes while the MQTT connection is up. The value is checked, normalized and formatted, then
 * passed to the subclass's onConvertibleLoaded. Only the newest query is kept, because each load
 * cancels the one before it.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.TextUtils;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.logic.mqtt.MqttManager;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.bean.more.RewardPointBean;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;

public abstract class BaseMineFragment extends BaseViewPagerFragment {

    /**
     * Holds the latest request and is replaced on every load, so only one query is outstanding.
     */
    public HttpCall queryCall;


    @Override
    public void onResume() {
        super.onResume();
        if (MqttManager.getInstance().isConnected()) {
            loadRewardPoints();
        }
    }


    public void loadRewardPoints(){
        // Repeats the connection check from onResume so that direct callers also skip the request
        // when there is no user or no connection.
        if (BaseApplication.getUserInfo() == null || !MqttManager.getInstance().isConnected()) {
            return;
        }
        // Cancelling the older call stops a stale response from reporting after a newer one.
        if(queryCall != null){
            queryCall.cancel();
        }
        queryCall = HttpRequest.queryMyPoints(BaseApplication.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<RewardPointBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<RewardPointBean> jsonResults) {
                // Failed status, missing data or an empty count all return silently, so the
                // subclass is simply not called.
                if (jsonResults == null || !jsonResults.isStatusAndDataOk() || jsonResults.getResult_data() == null)
                    return;
                String getReward;
                getReward = jsonResults.getResult_data().getConvertible_count();
                if (TextUtils.isEmpty(getReward))
                    return;
                getReward = StringUtils.normalizeNumber(getReward);
                // The normalized string must still be non-empty, numeric and not below zero. A
                // count that parses to -3, for example, is dropped before formatting.
                if (TextUtils.isEmpty(getReward) || !StringUtils.isNumeric(getReward) || Double.parseDouble(getReward) < 0)
                    return;
                String result = ResourceUtils.format(getReward);
                onConvertibleLoaded(result);
            }
        });
        queryCall.bind(this);
    }

    /**
     * Called only from the success callback, with the formatted count.
     */
    abstract protected void onConvertibleLoaded(String result);


}
