package com.priberel.libbase.logic.evaluation;

import androidx.annotation.Nullable;

import com.litesuits.orm.db.annotation.Table;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.utils.PreferenceUtils;

/**
 * What the user was last shown for a station (the rating prompt): the same record as
 * {@link com.priberel.libhomeplus.bean.station.UserDisplayInfo}. Whether the rating prompt of a function
 * (its code, e.g. "10546") is still to be shown is kept per user and cloud; it is shown until saved as false.
 */
@Table("user_display_info")
public class UserDisplayInfo extends com.priberel.libhomeplus.bean.station.UserDisplayInfo {

    /** Answers the stored state of a function's rating prompt. */
    public interface StationEvaluationCallback<T> {
        void onResult(@Nullable T info);
    }

    private boolean showStationEvaluation = true;

    /** Reads whether the rating prompt of the function is still to be shown and answers this record. */
    public void setStationEvaluationCallBack(String meta, StationEvaluationCallback<UserDisplayInfo> callback) {
        showStationEvaluation = PreferenceUtils.getInstance().getBoolean(key(meta), true);
        if (callback != null) {
            callback.onResult(this);
        }
    }

    /** Stores whether the rating prompt of the function is still to be shown. */
    public void saveStationEvaluation(String meta, Boolean show) {
        showStationEvaluation = Boolean.TRUE.equals(show);
        PreferenceUtils.getInstance().setBoolean(key(meta), showStationEvaluation);
    }

    public boolean getIsShowStationEvaluation() {
        return showStationEvaluation;
    }

    public boolean getShowOriStationEvaluation() {
        return showStationEvaluation;
    }

    public boolean isShowBlueStationEvaluation() {
        return showStationEvaluation;
    }

    private static String key(String meta) {
        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        String userId = user == null ? "" : user.getUser_id();
        return "station_evaluation_" + URLConstant.getCloudid() + "_" + userId + "_" + meta;
    }
}
