/*
 * Maps the host app's package name to router path strings: one package name gets its own set of
 * destinations, and every other package gets a shared default. The post-upgrade route also weighs
 * login state, plant creation, data loading, the stored communication device type and the current
 * Wi-Fi host.
 */
package com.elmelin.common;

import android.content.Context;
import android.text.TextUtils;

import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.SPUtils;

/**
 * Description 跳转到不同的页面
 */
public class WifiNearRouter {
    /**
     * 跳转到wifi连接页面
     */
    public static String getMoreToWifiSetRouter( Context context){

        // Only an exact match on the package name selects the first route; any other package gets
        // the second.
        if( "com.priberel.manager".equals(context.getPackageName())){
            return "/app/WiFiSetActivity";
        }else{
            return "/wifi/WiFiConfigConnectActivity";
        }
    }
    /**
     * 跳转到关于页面
     */
    public static String getMoreToAboutRouter( Context context){
        if( "com.priberel.manager".equals(context.getPackageName())){
            return "/homeplus/AboutUsActivity";
        }else{
            return "/app/setting/AboutUsActivity";
        }
    }


    /**
     * 跳转到登录页面
     */
    public static String getMoreToLoginRouter(Context context){
        if("com.priberel.manager".equals(context.getPackageName())){
        }
        return "/app/LoginActivity";
    }

    /**
     * 软件升级成功后跳转
     */
    public static String getOtaToDirectRouter(Context context, boolean isLogined, boolean isCreatePlant, boolean isLoadDataSuccess){
        // Stored communication_device_type is compared with the ordinal of the series constant.
        boolean isWinetDevice =  WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type") ;
        if( "com.priberel.manager".equals(context.getPackageName())){

            // When logged in and creating a plant, isLoadDataSuccess picks data loading or
            // inverter init. Otherwise the Wi-Fi-to-internet page is chosen when the device is not
            // of that series or the host equals the fixed string, and the plant info table is
            // chosen for all other cases.
            if(isLogined){
                if(isCreatePlant){
                    return isLoadDataSuccess?"/app/LoadDataProcessActivity":"/createplant/InitInverterActivity";
                }else{
                    if( !isWinetDevice || TextUtils.equals("https://203.0.113.1", WiFiHttpParam.getHost())){
                        return "/createplant/WiFiSetToInternetActivity";
                    } else{
                        return "/createplant/PlantInfoTableActivity";
                    }

                }
            }else{
                return "/createstation/ScanConnectActivity";

            }

        }else{

            // Other packages always get the login route, whatever the flags.
            return "/app/LoginActivity";
        }
    }


}
