/*
 * A Gson exclusion strategy that drops every field annotated with NoExpose and never skips a whole
 * class, in each Gson instance it is registered with.
 */
package com.obsato.plug.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out the fields marked @NoExpose.
 */
public class NoExposeExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(NoExpose.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
