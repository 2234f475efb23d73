/*
 * Gson adapters that both write and read one type E, with clz giving E as a Class. The Date
 * constant stores a date as epoch milliseconds and turns such a number back into a Date.
 */
package com.priberel.libbase.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * A Gson type adapter pair for one type (clz, read from the subclass's type argument), used by
 * {@link JsonTools}.
 */
public abstract class AbstractJsonSerializerAndDeserializer<E> implements JsonDeserializer<E>, JsonSerializer<E> {

    /** Dates as epoch milliseconds. */
    public static final AbstractJsonSerializerAndDeserializer<Date> Serializer_Deserializer_Date_As_Long = new AbstractJsonSerializerAndDeserializer<Date>() {
        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
            // A date 1500 ms after the epoch is written as the number 1500.
            return new JsonPrimitive(date.getTime());
        }

        @Override
        public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            return new Date(element.getAsLong());
        }
    };

    /**
     * Read at construction from the subclass's declared supertype, so the direct subclass must
     * name a concrete E; for the Date constant, clz is Date.class.
     */
    @SuppressWarnings("unchecked")
    Class<E> clz = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
}
