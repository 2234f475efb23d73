/*
 * Wraps the Android light sensor in one shared instance: start registers an inner listener with
 * the system sensor service, each reading's first value is taken as lux, and that value is passed
 * to whichever MyLightSensorListener is set at that moment. stop unregisters the listener. A
 * started flag turns repeated start calls into no-ops until stop clears it. The LightListener
 * methods at the end are aliases that go through the same start, stop and callback.
 */
package com.elmelin.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 光感传感器管理类
 */
public class LightSensorManager {
    private static final boolean DEBUG = true;
    private static final String TAG = "LightSensor";
    /**
     * Created lazily by getInstance with no locking, so every caller shares this one instance and
     * its started flag.
     */
    private static LightSensorManager instance;

    private SensorManager mSensorManager;
    private LightSensorListener mLightSensorListener;

    private boolean mHasStarted = false;
    private MyLightSensorListener mMyLightSensorListener;

    private LightSensorManager() {
    }

    /**
     * 获取单例
     *
     * @return 本类实例
     */
    public static LightSensorManager getInstance() {
        if (instance == null)
            instance = new LightSensorManager();
        return instance;
    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public void start(Context context) {
        // Already started: the existing registration is kept rather than adding a second listener.
        if (mHasStarted)
            return;
        mHasStarted = true;
        // The application context is used so the held service does not tie the manager to the
        // caller's context.
        mSensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Devices without a light sensor return null here; then nothing is registered and no
        // callbacks arrive, though the started flag stays set.
        if (mLightSensor != null) {
            mLightSensorListener = new LightSensorListener();
            mSensorManager.registerListener(mLightSensorListener, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (mHasStarted && mSensorManager != null) {
            mHasStarted = false;
            mSensorManager.unregisterListener(mLightSensorListener);
        }
    }

    private class LightSensorListener implements SensorEventListener {
        private float lux;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only light events are handled; values[0] holds the illuminance in lux.
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lux = event.values[0];
                if (DEBUG) Log.d(TAG, "lux : " + lux);
                // The callback field is read on every event, so setting or clearing it takes
                // effect from the next reading without restarting.
                if (mMyLightSensorListener != null) {
                    mMyLightSensorListener.onSensorChanged(lux);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    public MyLightSensorListener getMyLightSensorListener() {
        return mMyLightSensorListener;
    }

    public void setMyLightSensorListener(MyLightSensorListener myLightSensorListener) {
        mMyLightSensorListener = myLightSensorListener;
    }

    public interface MyLightSensorListener {
        void onSensorChanged(float lux);
    }

    // The names the scan screens use.

    public interface LightListener {
        void onLightChanged(float lux);
    }

    public void register(Context context) {
        start(context);
    }

    public void unregister() {
        stop();
    }

    public void setLightListener(final LightListener listener) {
        // The method reference adapts LightListener to MyLightSensorListener; null clears the
        // callback instead of wrapping it.
        setMyLightSensorListener(listener == null ? null : listener::onLightChanged);
    }
}
