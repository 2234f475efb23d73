package com.priberel.libbase.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JavaBean中的字段声明使用时，很难控制某个字段是否需要进行序列化操作，
 * 此注解用于控制Gson进行序列化和反序列化时字段过滤功能。 即
 * 被此注解标注的字段序列化时，会自动过滤此字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoExpose {
}
