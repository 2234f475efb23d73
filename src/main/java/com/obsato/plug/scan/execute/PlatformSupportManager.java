package com.obsato.plug.scan.execute;

import android.os.Build;
import android.util.Log;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Picks, by API level, the implementation of an interface to use: implementations added with
 * addImplementationClass are tried from the highest minimum level that the device meets, and the
 * default serves when none applies or none can be made.
 */
public abstract class PlatformSupportManager<T> {

    private static final String TAG = PlatformSupportManager.class.getSimpleName();

    private final Class<T> managedInterface;
    private final T defaultImplementation;
    private final SortedMap<Integer, String> implementations;

    protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
        if (!managedInterface.isInterface()) {
            throw new IllegalArgumentException();
        }
        if (!managedInterface.isInstance(defaultImplementation)) {
            throw new IllegalArgumentException();
        }
        this.managedInterface = managedInterface;
        this.defaultImplementation = defaultImplementation;
        this.implementations = new TreeMap<>(java.util.Collections.<Integer>reverseOrder());
    }

    protected final void addImplementationClass(int minVersion, String className) {
        implementations.put(minVersion, className);
    }

    public final T build() {
        for (Integer minVersion : implementations.keySet()) {
            if (Build.VERSION.SDK_INT >= minVersion) {
                String className = implementations.get(minVersion);
                try {
                    Class<? extends T> clazz = Class.forName(className).asSubclass(managedInterface);
                    Log.i(TAG, "Using implementation " + clazz + " of " + managedInterface);
                    return clazz.getConstructor().newInstance();
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }
        return defaultImplementation;
    }
}
