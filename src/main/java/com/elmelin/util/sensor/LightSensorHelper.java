package com.elmelin.util.sensor;

import android.content.Context;

/**
 * The ambient light level for the scan screens' torch hint; the work is
 * {@link LightSensorManager}'s.
 */
public class LightSensorHelper {
    private static final LightSensorHelper INSTANCE = new LightSensorHelper();

    public interface LightListener extends LightSensorManager.LightListener {
    }

    public interface OnLightChangeListener extends LightSensorManager.LightListener {
    }

    public static LightSensorHelper getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        LightSensorManager.getInstance().start(context);
    }

    public void register(Context context) {
        start(context);
    }

    public void stop() {
        LightSensorManager.getInstance().stop();
    }

    public void unregister() {
        stop();
    }

    public void setLightListener(LightSensorManager.LightListener listener) {
        LightSensorManager.getInstance().setLightListener(listener);
    }

    public void setOnLightChangeListener(LightSensorManager.LightListener listener) {
        setLightListener(listener);
    }
}
