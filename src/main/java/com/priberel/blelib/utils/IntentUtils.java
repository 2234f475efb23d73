/*
 * Centralizes navigation. Each method builds an explicit Intent for one blelib activity and
 * attaches extras under fixed string keys that the target must read back. It then starts the
 * activity from the given context, and only the scan screen is started for a result.
 */
package com.priberel.blelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priberel.blelib.activity.AccessConnectActivity;
import com.priberel.blelib.activity.AccessDetailActivity;
import com.priberel.blelib.activity.DataViewActivity;
import com.priberel.blelib.activity.OptimizerSnEditActivity;
import com.priberel.blelib.activity.ScanSnActivity;

/**
 * des：intent跳转页面管理
 */
public class IntentUtils {

    public static void  toAccessConnectActivity(Context act, int managerType, boolean isNohistory){
        Intent intent = new Intent(act, AccessConnectActivity.class);
        if(isNohistory){
            // NO_HISTORY keeps the connect screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.putExtra("manager_type", managerType);
        act.startActivity(intent);
    }


    public static void  toAccessDetailActivity(Context act, int managerType,byte[] state){
        Intent intent = new Intent(act, AccessDetailActivity.class);

        intent.putExtra("manager_type", managerType);
        intent.putExtra("state", state);
        act.startActivity(intent);
    }


    public static void toEditActivity(Context act ,int postion){
        Intent it = new Intent(act, OptimizerSnEditActivity.class);
        it.putExtra("position", postion);
        act.startActivity(it);
    }

    public static void toViewActivity(Context act,int postion,int size){
        Intent it = new Intent(act, DataViewActivity.class);
        it.putExtra("position", postion);
        it.putExtra("size", size);
        act.startActivity(it);
    }


    /**
     * Needs an Activity because the scan result returns to that activity's onActivityResult with
     * the same requestCode.
     */
    public static void toScanSnActivity(Activity act, int requestCode){
        Intent intent = new Intent(act, ScanSnActivity.class);
        act.startActivityForResult(intent, requestCode);

    }
}
