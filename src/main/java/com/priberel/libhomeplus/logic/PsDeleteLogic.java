package com.priberel.libhomeplus.logic;

import android.text.TextUtils;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.CheckPsDeleteDto;
import com.priberel.libhomeplus.ui.station.PsDeleteVarifyActivity;

/**
 * The step before deleting a plant from a station list: the list hands over the plant and the
 * confirmation it shows next. A plant is deleted only from a live screen, so the confirmation runs
 * while the calling screen is still shown; a screen that is closing deletes nothing.
 * The cloud is asked first (checkPsDelete): when it names an e-mail address or phone bound to the
 * account, the deletion is confirmed by a code sent there ({@link PsDeleteVarifyActivity}) instead of
 * the confirmation; an account with neither gets the confirmation. A refusal shows the cloud's message.
 */
public class PsDeleteLogic {

    public void checkDelete(HomePlusBaseActivity activity, String psName, String psId, int position, Runnable confirm) {
        if (activity == null || activity.isFinishing() || psId == null) {
            return;
        }
        HttpRequest.checkPsDelete(psId, new HttpGlobalHandlerCallback<CheckPsDeleteDto>() {
            @Override
            public void onSuccess(JsonResults<CheckPsDeleteDto> result) {
                if (activity.isFinishing() || result == null || !result.isStatusAndDataOk()) {
                    return;
                }
                CheckPsDeleteDto check = result.getResult_data();
                if (!StringUtils.isSuccess(check.getCode())) {
                    ToastUtil.show(check.getMsg());
                    return;
                }
                CheckPsDeleteDto.UserInfoDTO user = check.getUser_info();
                if (user != null && (!TextUtils.isEmpty(user.getEmail()) || !TextUtils.isEmpty(user.getMoble_tel()))) {
                    PsDeleteVarifyActivity.start(activity, psId, psName, position, user.getEmail(), user.getMoble_tel(), user.getUser_tel_nation_code());
                } else {
                    confirm.run();
                }
            }
        }).bindLifecycle(activity);
    }
}
