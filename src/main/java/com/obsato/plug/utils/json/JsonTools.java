/*
 * Static helpers that turn JSON strings into objects and objects back into JSON using Gson. The
 * configurable overloads build a fresh Gson each call with the epoch-millisecond Date adapter,
 * caller exclusion strategies, the NoExpose strategy in both directions and any extra adapters.
 * They catch failures and return null. The plain overloads use a default Gson.
 */
package com.obsato.plug.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * json的相关转化类的封装
 * 
 */
public abstract class JsonTools {

	/**
	 * Throwing here, on top of the class being abstract, stops even subclasses from creating
	 * instances.
	 */
	public JsonTools() throws IllegalAccessException {
		throw new IllegalAccessException("工具类无法实例化!");
	}

	/********************************************
	 * 
	 * json to Type
	 * 
	 ********************************************/
	/**
	 * 给定的json格式的字符串,转成指定的javabean
	 */
	public static <T> T convertFromJson(String jsonString, TypeToken<T> typeToken, ExclusionStrategy... exclusionStrategies) {
		// Passes a null adapter array, so only the built-in Date adapter and the exclusion
		// strategies apply.
		return convertFromJson(jsonString, typeToken,null, exclusionStrategies);
	}


	/**
     * json反序列化
     */
	public static <T> T convertFromJson(String jsonString, Class<T> classOfT){
        // Uses a default Gson with no Date adapter or NoExpose exclusion, and parse exceptions
        // reach the caller instead of being caught.
        Gson gson = new GsonBuilder().create();
        T object ;

        object = gson.fromJson(jsonString, classOfT);
        return object ;
    }
	/**
	 * 将给定的json字符串转成T,其中也可修改日期gson序列化的格式
	 * 
	 * @param exclusionStrategies
	 *            排除某些字段不序列化
	 */
	public static <T> T convertFromJson(String jsonString, TypeToken<T> typeToken, AbstractJsonSerializerAndDeserializer[] serializerAndDeserializerMaps,
			ExclusionStrategy... exclusionStrategies) {

		T result = null;

		// Empty input, whitespace-only input or a missing type token gives null without parsing.
		if (jsonString == null || jsonString.trim().length() == 0 || typeToken == null)
			return null;

		// 配置信息的修改
		GsonBuilder builder = new GsonBuilder();
		// Registered under Date.class, so any Date field is read from and written as an
		// epoch-millisecond number.
		builder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
		builder.setExclusionStrategies(exclusionStrategies);
		// @NoExpose 对应的排除策略
		// 序列化
		builder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
		// 反序列化
		builder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());
		// 适配
		if (serializerAndDeserializerMaps != null && serializerAndDeserializerMaps.length > 0) {
			// Each extra adapter is keyed by the class its own type argument resolved to.
			for (AbstractJsonSerializerAndDeserializer adapter : serializerAndDeserializerMaps)
				builder.registerTypeAdapter(adapter.clz, adapter);
		}
		Gson gson = builder.create();

		// 当前的类型
		Type type = typeToken.getType();

		try {
			// 获取指定的对象，
			result = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			// Any parse failure is printed, and the method returns the initial null.
			e.printStackTrace();
		}
		return result;
	}

	/********************************************
	 *
	 * Type to Json
	 *
	 ********************************************/

	/**
	 * 给定的T转成json字符串
	 *
	 * @param t
	 *            指定对象
	 */
	public static String convertToJson(final Object t) {
	    Gson gson ;
	    String result = null;
		// t == null
		if (t == null){
		    // A null object gives the JSON literal "null", not a Java null.
		    result = "null" ;
		}else {
            gson = new GsonBuilder().create();
            try {
                result = gson.toJson(t);
            } catch (Exception e) {
                e.printStackTrace();
                // A serialization failure gives an empty string, unlike the adapter-based
                // overload, which returns null.
                result = "";
            }
        }
		return result;
	}

	/**
	 * 
	 * @param t
	 *            指定对象
	 * @param serializerAndDeserializerMaps
	 *            设置其中time的配置
	 * @param exclusionStrategies
	 *            排除的字段策略
	 */
	public static <T> String convertToJson(T t, AbstractJsonSerializerAndDeserializer[] serializerAndDeserializerMaps,
			ExclusionStrategy... exclusionStrategies) {

		String result = null;
		// 转类型
		if (t == null)
			return result;

		// 配置信息的修改
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
		builder.setExclusionStrategies(exclusionStrategies);
		// @NoExpose 对应的排除策略
		// 序列化
		builder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
		// 反序列化
		builder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());
		// 适配
		if (serializerAndDeserializerMaps != null && serializerAndDeserializerMaps.length > 0) {
			for (AbstractJsonSerializerAndDeserializer adapter : serializerAndDeserializerMaps)
				builder.registerTypeAdapter(adapter.clz, adapter);
		}
		Gson gson = builder.create();
		try {
			// 转成json
			result = gson.toJson(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
