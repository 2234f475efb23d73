/*
 * Pairs a Gson serializer and deserializer for one type and finds that type at construction from
 * the subclass's generic type argument. The shared Date instance stores dates as epoch-millisecond
 * numbers, and JsonTools registers adapters under their resolved class.
 */
package com.obsato.plug.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

public abstract class AbstractJsonSerializerAndDeserializer<E> implements JsonDeserializer<E>, JsonSerializer<E> {

    public static final AbstractJsonSerializerAndDeserializer<Date> Serializer_Deserializer_Date_As_Long = new AbstractJsonSerializerAndDeserializer<Date>() {
        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            // Writes the date as a JSON number of milliseconds since the epoch.
            return new JsonPrimitive(date.getTime());
        }

        @Override
        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Reads the number back as epoch milliseconds, so a value of 0 becomes the epoch
            // instant.
            return new Date(jsonElement.getAsLong());
        }
    };

    /**
     * For an anonymous subclass such as the Date one, the generic superclass is
     * AbstractJsonSerializerAndDeserializer<Date>, so this yields Date.class; a subclass that does
     * not directly supply a concrete type argument fails this cast while being constructed.
     */
    Class<E> clz = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
}
