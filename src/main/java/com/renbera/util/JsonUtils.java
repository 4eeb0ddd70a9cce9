/*
 * Thin pass-throughs to fastjson's JSON class that turn objects into JSON text and back, by class
 * or by generic Type, and parse a JSON array into a typed list.
 */
package com.renbera.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON conversion over fastjson.
 */
public class JsonUtils {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
