/*
 * Debug logging that writes only when TpzApplication reports interface debugging on; d
 * pretty-prints the text as JSON through JsonFormatUtils, while newd logs it raw under a separate
 * tag.
 */
package com.obsato.plug.utils;

import android.util.Log;

import com.obsato.plug.TpzApplication;
import com.obsato.plug.utils.json.JsonFormatUtils;

public class TpzLogUtils {

    public static void d(String oldInfo){
        //正常显示
        String newInfo = oldInfo;
        if(TpzApplication.isInterfaceDebug()) {
            Log.d("priberel_interface", JsonFormatUtils.stringToJSON(newInfo));
        }
    }

    public static void newd(String oldInfo){
        //正常显示
        String newInfo = oldInfo;
        if(TpzApplication.isInterfaceDebug()) {
            Log.d("priberel_interface_n", newInfo);
        }
    }

}
