package com.priberel.libbase.utils.page;

import com.elmelin.logutils.LogTag;
import com.elmelin.util.common.LogUtil;
import com.priberel.libcreateplant.wifi.CreatePlantParam;

/** Hears that a page of the create-plant flow was left by the user: the plant being created is given up. */
public class BuildersExtension {
    private static final BuildersExtension INSTANCE = new BuildersExtension();

    public static BuildersExtension getInstance() {
        return INSTANCE;
    }

    public void onPageExit(String page) {
        LogUtil.log(LogTag.TEMP, "create plant left at " + page);
        CreatePlantParam.getInstance().setCreatePlant(false);
    }
}
