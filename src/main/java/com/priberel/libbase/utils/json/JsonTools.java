/*
 * Static helpers that turn JSON text into Java objects and back through Gson, building a fresh
 * GsonBuilder on every call so no configuration is shared between calls. The configured variants
 * register the Date-as-long adapter, the caller's exclusion strategies, NoExposeExclusionStrategy
 * in both directions and any extra adapters keyed by their clz field, then swallow Gson errors and
 * return null. The Class-based reader and the single-argument writer use default Gson settings.
 * string2Map parses a JSON object into a key-sorted map that keeps primitive values as raw text.
 */
package com.priberel.libbase.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Json解析工具
 */
public abstract class JsonTools {
    /**
     * Instantiation always fails; together with the abstract modifier this keeps the class
     * static-only.
     */
    public JsonTools() throws IllegalAccessException {
        throw new IllegalAccessException("工具类无法实例化!");
    }

    /**
     * 将JSON数据转换为指定类型的java对象（TypeToken为存储明确数据类型的对象）
     */
    public static <T> T convertFromJson(String jsonStr, TypeToken<T> type, ExclusionStrategy... exclusionStrategies) {
        // Passes no extra adapters, so only the date adapter, the given strategies and NoExpose
        // filtering apply.
        return convertFromJson(jsonStr, type, null, exclusionStrategies);
    }

    /**
     * 将JSON数据转换为指定类型的java对象
     */
    public static <T> T convertFromJson(String jsonStr, Class<T> type) {
        // Default Gson: no date adapter and no NoExpose filtering, and parse errors propagate to
        // the caller rather than becoming null.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        T t = gson.fromJson(jsonStr, type);
        return t;
    }

    /**
     * 将JSON数据转换为指定类型的java对象
     *
     * @param type        just as following:
     *                    <p/>
     *                    new TypeToken<标准类为List,Map按照通常写法写，非标准类按元素绑定写（比如泛型绑定为String，则在此填String即可）>(){}
     * @param serializers 用于序列化和反序列化类
     * @return 解析失败时返回null
     */
    public static <T> T convertFromJson(String jsonStr, TypeToken<T> type, AbstractJsonSerializerAndDeserializer[] serializers, ExclusionStrategy... exs) {

        // Blank input, such as "   ", returns null before any Gson setup.
        if (jsonStr == null || jsonStr.trim().length() == 0 || type == null)
            return null;

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
        // setExclusionStrategies applies the given strategies to both serialization and
        // deserialization.
        gsonBuilder.setExclusionStrategies(exs); //过滤掉不需要进行反序列化的字段(即不需要将JSON数据封装到JavaBean中的数据)
        gsonBuilder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
        gsonBuilder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());

        //设置自定义序列化和反序列化类  //可操作复杂数据类型
        if (serializers != null && serializers.length > 0) {
            for (AbstractJsonSerializerAndDeserializer serializer : serializers) {
                gsonBuilder.registerTypeAdapter(serializer.clz, serializer);
            }
        }

        Gson gson = gsonBuilder.create();
        // The TypeToken keeps generic arguments, so a target such as Map<String, Integer> keeps
        // its value type, which a raw Class cannot express.
        Type _type = type.getType();

        T t = null;
        try {
            // Any failure, including malformed JSON, yields null, so callers cannot tell a parse
            // error from input that is the JSON literal null.
            t = gson.fromJson(jsonStr, _type);
        } catch (Exception e) {
            // 解析失败时返回null
        }

        return t;
    }

    /**
     * 将Java对象转换为Json数据
     */
    public static String convertToJson(Object object) {
        // Returns the text "null" here, whereas the configured overload returns Java null for a
        // null object.
        if (object == null) {
            return "null";
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        try {
            return gson.toJson(object);
        } catch (Exception e) {
            // 转换失败时返回空字符串
        }
        // Reached only when toJson threw; the caller gets an empty string.
        return "";
    }

    /**
     * @param serializers 用于序列化和反序列化类
     * @return 转换失败时返回null
     */
    public static <T> String convertToJson(T object, AbstractJsonSerializerAndDeserializer[] serializers, ExclusionStrategy... exs) {

        if (object == null)
            return null;

        GsonBuilder gsonBuilder = new GsonBuilder();
        //设置按自定义日期方式进行序列化
        gsonBuilder.registerTypeAdapter(AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long.clz, AbstractJsonSerializerAndDeserializer.Serializer_Deserializer_Date_As_Long);
        gsonBuilder.setExclusionStrategies(exs); //过滤掉不需要进行序列号的字段(即不需要将对象封装到JSON数据中的字段)
        gsonBuilder.addSerializationExclusionStrategy(new NoExposeExclusionStrategy());
        gsonBuilder.addDeserializationExclusionStrategy(new NoExposeExclusionStrategy());

        //设置自定义序列化和反序列化类  //可操作复杂数据类型
        if (serializers != null && serializers.length > 0) {
            for (AbstractJsonSerializerAndDeserializer serializer : serializers) {
                gsonBuilder.registerTypeAdapter(serializer.clz, serializer);
            }
        }

        Gson gson = gsonBuilder.create();

        String jsonStr = null;
        try {
            // A failure leaves jsonStr null, the same result as a null input.
            jsonStr = gson.toJson(object);
        } catch (Exception e) {
            // 转换失败时返回null
        }

        return jsonStr;
    }

    /**
     * 把字符串转换成map
     */
    public static TreeMap<String, Object> string2Map(String jsonStr) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
        }.getType(), new JsonDeserializer<TreeMap<String, Object>>() {
            @Override
            public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
                // A top-level array or primitive makes getAsJsonObject throw, and nothing here
                // catches it.
                JsonObject jsonObject = json.getAsJsonObject();
                for (Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    // For {"id":10,"tags":[1]}, id is stored as the String "10" while tags keeps
                    // its JsonArray.
                    Object value = entry.getValue();
                    // when covert the value to a Map, check it's type, and
                    // select appropriate deserializer
                    if (value instanceof JsonPrimitive) {
                        // 基本类型按原始字符串保存，避免数值被转换为Double
                        treeMap.put(entry.getKey(), ((JsonPrimitive) value).getAsString());
                    } else {
                        // Nested objects, arrays and JSON nulls are stored as JsonElement
                        // instances, not converted to maps or Java null.
                        treeMap.put(entry.getKey(), value);
                    }
                }
                return treeMap;
            }
        }).create();
        // The requested type equals the registered one, so Gson parses through the deserializer
        // above and the cast below holds.
        Map<String, Object> map = gson.fromJson(jsonStr, new TypeToken<TreeMap<String, Object>>() {
        }.getType());
        return (TreeMap<String, Object>) map;

    }
}
