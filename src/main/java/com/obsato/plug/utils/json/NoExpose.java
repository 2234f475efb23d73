/*
 * Runtime-retained field marker that JsonTools excludes through NoExposeExclusionStrategy.
 */
package com.obsato.plug.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
/**生命在哪一级有效*/
@Target({ ElementType.FIELD })
public @interface NoExpose {

}
