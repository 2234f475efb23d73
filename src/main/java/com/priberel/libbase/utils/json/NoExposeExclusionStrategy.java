/*
 * Gson strategy that skips each field annotated with NoExpose and never skips a whole class.
 */
package com.priberel.libbase.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class NoExposeExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes fieldAttr) {
		return fieldAttr.getAnnotation(NoExpose.class) != null;
	}

}
