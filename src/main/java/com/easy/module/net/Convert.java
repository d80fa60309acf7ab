/*
 * Shared Gson setup used to parse network responses. The single Gson instance is built when
 * GsonHolder is first used. It writes nulls, leaves HTML characters unescaped, reads lenient JSON
 * and routes String values through StringSerializer.
 */
package com.easy.module.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class Convert {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        /**
         * GsonHolder is loaded only on the first `getGson` call, and the JVM's class
         * initialisation makes that creation thread-safe.
         */
        private static Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setLenient().registerTypeAdapter(String.class, new StringSerializer()).create();
    }

    public static class StringSerializer implements JsonSerializer<String>, JsonDeserializer<String> {

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            // Both a null String and the literal text "null" are written as an empty JSON string.
            if (src == null || src.equals("null")) {
                return new JsonPrimitive("");
            }
            return new JsonPrimitive(src);
        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Any JSON primitive becomes its text, so 12 gives "12" and true gives "true". An
            // object or array here makes `getAsJsonPrimitive` throw.
            return json.getAsJsonPrimitive().getAsString();
        }
    }

    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        Gson gson = getGson();
        return gson.fromJson(reader, type);
    }

}
