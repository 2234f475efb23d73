package com.priberel.managerlib.navigation;

import android.app.Activity;

import com.priberel.managerlib.utils.IntentUtils;

import java.util.Date;

/**
 * Opens the screens of the plant stack (area lists, plant lists, plant details) and the plant
 * search, whose pick goes back to the route of the calling screen.
 */
public final class StackNavigator {

    private StackNavigator() {
    }

    /** Plant search; the picked plant is sent to {@code routePath}. */
    public static void navigate(Activity activity, String routePath) {
        IntentUtils.toStationSearchActivity(activity, routePath);
    }

    /** Plant search that hands the caller's date and date type on with the pick. */
    public static void navigate(Activity activity, String routePath, Date queryDate, int dateType) {
        IntentUtils.toStationSearchActivity(activity, routePath, queryDate, dateType);
    }

    public static void openStationSearch(Activity activity, String routePath) {
        navigate(activity, routePath);
    }

    /** Sub-areas of an area. */
    public static void openAreaList(Activity activity, String orgName, String orgId) {
        IntentUtils.toStationAreaListActivity(activity, orgName, orgId);
    }

    public static void startAreaList(Activity activity, String orgName, String orgId) {
        openAreaList(activity, orgName, orgId);
    }

    /** Plants of an area that has no sub-areas. */
    public static void openStationList(Activity activity, String orgName, String orgId) {
        IntentUtils.toStationStackListActivity(activity, orgName, orgId);
    }

    public static void startStationList(Activity activity, String orgName, String orgId) {
        openStationList(activity, orgName, orgId);
    }

    public static void openStationDetail(Activity activity, String name, String psId, String currentPower,
                                         String todayPower, String totalPower, String currentPowerUnit,
                                         String todayPowerUnit, String totalPowerUnit) {
        IntentUtils.toDetailsActivity(activity, name, psId, currentPower, todayPower, totalPower,
                currentPowerUnit, todayPowerUnit, totalPowerUnit);
    }
}
