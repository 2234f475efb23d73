/*
 * Static helpers that each build an explicit Intent for one screen of the module, attach the
 * extras that screen reads by key, and start it. Helpers taking a Context add
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
 * context. Helpers taking an Activity start the screen in the caller's task. The extra keys are
 * string literals, so they must match the keys the target activities read.
 */
package com.priberel.managerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priberel.managerlib.R;
import com.priberel.managerlib.activity.homeitem.performance.PerFormanceActivity;
import com.priberel.managerlib.activity.homeitem.powerinfo.PowerinfoActivity;
import com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity;
import com.priberel.managerlib.activity.homeitem.powerplan.PowerPlanActivity;
import com.priberel.managerlib.activity.homeitem.powertrends.PowerTrendsActivity;
import com.priberel.managerlib.activity.homeitem.saveenergy.SaveEnergyActivity;
import com.priberel.managerlib.activity.homeitem.search.StationSearchActivity;
import com.priberel.managerlib.activity.homeitem.stationcreate.PowerCreateActivity;
import com.priberel.managerlib.activity.slide.ScanActivity;
import com.priberel.managerlib.activity.stack.DetailsActivity;
import com.priberel.managerlib.activity.stack.StationAreaListActivity;
import com.priberel.managerlib.activity.stack.StationStackListActivity;

import java.util.Date;

/**
 * Description: 全局使用跳转
 */

public class IntentUtils {
    /**
     * Every value is passed as a string, with each unit kept separate from its figure, and the
     * receiving screen gets each one under the same name as its parameter.
     */
    public static void toDetailsActivity(Activity activity, String name, String ps_id, String current_power, String today_power, String total_power,
                                         String current_power_unit, String day_power_unit, String total_power_unit){
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("current_power", current_power);
        intent.putExtra("today_power", today_power);
        intent.putExtra("total_power", total_power);
        intent.putExtra("current_power_unit", current_power_unit);
        intent.putExtra("day_power_unit", day_power_unit);
        intent.putExtra("total_power_unit", total_power_unit);
        activity.startActivity(intent);
    }

    /**
     * The parameter is named activity but may be any Context, such as an application context,
     * because the new-task flag is set.
     */
    public static void toPowerPlanActivity(Context activity) {
        Intent intent = new Intent(activity, PowerPlanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Differs from toPowerTrendsActivity2 only in the date_type extra: 2 here, 1 there.
     */
    public static void toPowerTrendsActivity(Context activity){
        Intent intent = new Intent(activity, PowerTrendsActivity.class);
        intent.putExtra("date_type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void toPowerTrendsActivity2(Context activity){
        Intent intent = new Intent(activity, PowerTrendsActivity.class);
        intent.putExtra("date_type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void toPerFormanceActivity(Context activity){
        Intent intent = new Intent(activity, PerFormanceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void toPowerCreateItemActivity(Context activity){
        Intent intent = new Intent(activity, PowerCreateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void toSaveEnergyActivity(Context activity){
        Intent intent = new Intent(activity, SaveEnergyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * type is forwarded unchanged as report_type; a null type is stored as a null extra.
     */
    public static void toPowerMoneyActivity(Context activity, String type){
        Intent intent = new Intent(activity, PowerIncomeActivity.class);
        intent.putExtra("report_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * The area and stack list helpers use the same extra keys, so both screens receive org_name
     * and org_id in the same way.
     */
    public static void toStationAreaListActivity(Activity activity, String org_name, String org_id){
        Intent intent = new Intent(activity, StationAreaListActivity.class);
        intent.putExtra("org_name", org_name);
        intent.putExtra("org_id", org_id);
        activity.startActivity(intent);
    }

    public static void toStationStackListActivity(Activity activity, String org_name, String org_id){
        Intent intent = new Intent(activity, StationStackListActivity.class);
        intent.putExtra("org_name", org_name);
        intent.putExtra("org_id", org_id);
        activity.startActivity(intent);
    }

    /**
     * mQueryDate goes in as a Serializable extra and mDateType as an int, while PS_ID always
     * carries the literal "PS_ID" rather than a value from the caller.
     */
    public static void toStationSearchActivity(Activity activity, String key_path, final Date mQueryDate, final int mDateType){
        Intent intent = new Intent(activity, StationSearchActivity.class);
        intent.putExtra("PS_ID", "PS_ID");
        intent.putExtra("KEY_PATH", key_path);
        intent.putExtra("KEY_DATE", mQueryDate);
        intent.putExtra("KEY_DATE_TYPE", mDateType);
        activity.startActivity(intent);
        // The transition must come directly after startActivity so that it applies to this launch
        // instead of the default animation.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void toStationSearchActivity(Activity activity, String key_path){
        Intent intent = new Intent(activity, StationSearchActivity.class);
        intent.putExtra("PS_ID", "PS_ID");
        intent.putExtra("KEY_PATH", key_path);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Passes a null key path, so KEY_PATH is present but null and no date extras are set.
     */
    public static void toStationSearchActivity(Activity activity){
        toStationSearchActivity(activity, null);
    }

    /**
     * No extras and no flags are set, so the scanner opens in the caller's task.
     */
    public static void toScanActivity(Activity activity){
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Follows the same new-task pattern as the other Context helpers, so it can be called from a
     * non-Activity context.
     */
    public static void toPowerinfoItemActivity(Context context){
        Intent intent = new Intent(context, PowerinfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
