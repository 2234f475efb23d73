package com.priberel.libbase.scan.execute;

import android.os.Build;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Picks the implementation of an interface for the running platform: the class registered for the
 * highest API level the device reaches, else the default.
 */
public abstract class PlatformSupportManager<T> {

    private final Class<T> managedInterface;
    private final T defaultImplementation;
    private final SortedMap<Integer, String> implementations = new TreeMap<>(Collections.<Integer>reverseOrder());

    protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
        if (!managedInterface.isInterface() || !managedInterface.isInstance(defaultImplementation)) {
            throw new IllegalArgumentException();
        }
        this.managedInterface = managedInterface;
        this.defaultImplementation = defaultImplementation;
    }

    protected final void addImplementationClass(int minVersion, String className) {
        implementations.put(minVersion, className);
    }

    public final T build() {
        for (Map.Entry<Integer, String> entry : implementations.entrySet()) {
            if (Build.VERSION.SDK_INT >= entry.getKey()) {
                try {
                    Class<? extends T> clazz = Class.forName(entry.getValue()).asSubclass(managedInterface);
                    return clazz.getConstructor().newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    // an implementation that cannot be made falls through to the next one
                }
            }
        }
        return defaultImplementation;
    }
}
