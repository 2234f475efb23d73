/*
 * Opens an app-store page or a download URL so the user can update or rate the app. The public
 * intentToUpdate first checks that app_store_url is non-empty and that at least one of three store
 * packages is installed and enabled. If so, showDialog collects the labels of those stores, then
 * either opens the only one found or shows a sheet that maps the tapped label back to its package
 * before calling goToMarket. Otherwise, or if showDialog throws, the private intentToUpdate opens
 * the bean's url, or URLConstant.APP_DOWNLOAD_URL when that url is empty. rateNow is separate: it
 * tries the GOOGLE_PLAY package first, then the web details page.
 */
package com.priberel.libhomeplus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.priberel.libbase.constants.URLConstant;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.UpdateBean;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description: 应用市场相关操作
 */
public class MarketUtils {

    static final String QQ_PLAY="com.tencent.android.qqdownloader";
    static final String GOOGLE_PLAY="com.android.vending";

    public static void goToMarket(Context context,String pkg) {
        // The details page is always for this app's own package; pkg only chooses which store app
        // handles the intent.
        Uri uri=Uri.parse("market://details?id="+context.getPackageName());
        Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);
        try {
            goToMarket.setPackage(pkg);
            // The new-task flag lets startActivity work when context is not an Activity, such as
            // an application context.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException  e){
            // The exception reaches the caller. When showDialog finds a single store,
            // intentToUpdate catches it and falls back to the URL; the sheet click handler only
            // prints it.
            throw e;
        }
    }

    /**
     * 跳转更新
     * @param context   上下文
     * @param data      更新内容
     */
    public static void intentToUpdate(Context context, UpdateBean data){
        // Nothing happens on a null context or bean.
        if (context == null || data == null) {return;}
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // app_store_url is only tested for emptiness; the page that opens is built in goToMarket
        // from the package name, not from this value.
        if (!TextUtils.isEmpty(data.getApp_store_url()) && (isPackageInstalled(context, GOOGLE_PLAY) || isPackageInstalled(context, "com.google.market") || isPackageInstalled(context, QQ_PLAY))) {
            try {
                showDialog(context);
            } catch (Exception e) {
                // This is reached, for example, when the single store found cannot handle the
                // market intent and goToMarket rethrows ActivityNotFoundException.
                intentToUpdate(context, data.getUrl());
                e.printStackTrace();
            }
        } else {
            intentToUpdate(context, data.getUrl());
        }
    }

    /**
     * Launch failures are printed, not rethrown, so the call can end without any screen opening.
     */
    private static void intentToUpdate(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //如果返回的url为空则跳转备用地址
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
            try {
                if (intent.getData() != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null url falls back to the fixed download address.
            intent.setData(Uri.parse(URLConstant.APP_DOWNLOAD_URL));
            try {
                if (intent.getData() != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Context context) {
        // map goes from package name to label, and list keeps the labels in the order the stores
        // are checked, which is the order shown in the sheet.
        final HashMap<String, String> map = new HashMap<>();
        final ArrayList<String> list = new ArrayList<>();
        try {
            if (isPackageInstalled(context, GOOGLE_PLAY)) {
                PackageManager pm = context.getPackageManager();
                pm.getApplicationLabel(pm.getPackageInfo(GOOGLE_PLAY, 16384).applicationInfo);
                // The label is both the sheet text and the map value used to find the package
                // again on tap.
                String app = (String) pm.getApplicationLabel(pm.getApplicationInfo(GOOGLE_PLAY, PackageManager.GET_META_DATA));
                list.add(app);
                map.put(GOOGLE_PLAY, app);
            }
            if (isPackageInstalled(context, "com.google.market")) {
                PackageManager pm = context.getPackageManager();
                pm.getApplicationLabel(pm.getPackageInfo("com.google.market", 16384).applicationInfo);
                String app = (String) pm.getApplicationLabel(pm.getApplicationInfo("com.google.market", PackageManager.GET_META_DATA));
                list.add(app);
                map.put("com.google.market", app);
            }
            if (isPackageInstalled(context, QQ_PLAY)) {
                PackageManager pm = context.getPackageManager();
                pm.getApplicationLabel(pm.getPackageInfo(QQ_PLAY, 16384).applicationInfo);
                String app = (String) pm.getApplicationLabel(pm.getApplicationInfo(QQ_PLAY, PackageManager.GET_META_DATA));
                list.add(app);
                map.put(QQ_PLAY, app);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With exactly one store, the sheet is skipped. For example, if only QQ_PLAY is present,
        // the map has size 1 and goToMarket(context, QQ_PLAY) runs at once. Two or three stores
        // give a sheet.
        if (map.size() == 1) {
            goToMarket(context, map.keySet().iterator().next());
        } else {
            //sheet窗 样式
            ExDialog.Builder sheetBuilder = new ExDialog.Builder(context).sheetCancelColorRes(R.color.exd_black);
            ExDialog dialog = sheetBuilder
                    .sheet(list)
                    .onItemClick((dialog1, index) -> {
                        // Out-of-range indexes are ignored.
                        if (index >= 0 && index < list.size()) {
                            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> next = iterator.next();
                                // The package is found by matching label text, so if two stores
                                // share a label, HashMap iteration order decides which one opens.
                                if (TextUtils.equals(list.get(index), next.getValue())) {
                                    try {
                                        goToMarket(context, next.getKey());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                    }).build();
            dialog.show();
        }
    }

    /**
     * Returns the application's enabled flag, so a disabled store counts as absent, and a missing
     * package gives false instead of an exception.
     */
    static boolean isPackageInstalled(Context context, String packagename) {
        try {
            return context.getPackageManager().getPackageInfo(packagename, 0).applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Targets GOOGLE_PLAY through a market URI when that package can resolve it. Otherwise it uses
     * an https details URL with no package set, so any handler may open it. If neither resolves,
     * nothing happens.
     */
    public static void rateNow(Context context, String packageName){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage(GOOGLE_PLAY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }else{
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }catch (android.content.ActivityNotFoundException anfe) {
        }
    }
}
