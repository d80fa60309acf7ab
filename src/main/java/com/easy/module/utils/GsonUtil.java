/*
 * Keeps two shared Gson instances so callers can write JSON with or without null fields and parse
 * JSON into either a plain class or a generic Type.
 */
package com.easy.module.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson helpers.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();
    /**
     * Has the same settings as GSON, except that null fields are written out as JSON null instead
     * of being dropped.
     */
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    /**
     * @param serializeNulls whether null fields are written as null or left out
     */
    public static String toJson(Object object, boolean serializeNulls) {
        return (serializeNulls ? GSON_WITH_NULLS : GSON).toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
