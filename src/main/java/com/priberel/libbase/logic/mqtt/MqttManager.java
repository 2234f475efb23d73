package com.priberel.libbase.logic.mqtt;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.mqtt.BusinessMQTTManager;

/**
 * The user's live link to the cloud (the MQTT connection of {@link BusinessMQTTManager}) and the reward points
 * that ride on it: points are shown and loaded only while the link is up; the points pages are web apps of the
 * web container.
 */
public class MqttManager {

    private static final String WEB_PATH = "/jsbridge/BridgeWebViewActivity";
    /** The web app of the user's points and the page of its rules. */
    private static final String POINTS_WEB_APP_ID = "925";
    private static final String POINTS_RULE_WEB_APP_ID = "926";

    private static final MqttManager INSTANCE = new MqttManager();

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return BusinessMQTTManager.getInstance().isConnected();
    }

    public boolean isPointsEnabled() {
        return isConnected();
    }

    public void openPoints(Activity activity) {
        ARouter.getInstance().build(WEB_PATH).withString("web_app_id", POINTS_WEB_APP_ID).navigation(activity);
    }

    public void openPointsRule(Activity activity) {
        ARouter.getInstance().build(WEB_PATH).withString("web_app_id", POINTS_RULE_WEB_APP_ID).navigation(activity);
    }
}
