/*
 * Wraps fastjson parsing and serialising so that failures come back as null instead of exceptions.
 * Each method logs a caught exception through Logger.error. Null or empty input and parse errors
 * all give null, so callers cannot tell these cases apart.
 */
package com.selberix.library.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selberix.library.log.Logger;

import java.util.List;

public class JsonUtils {

    public static <T> T fromJson(String jsonString, final Class<T> type) {
        T object = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                object = JSON.parseObject(jsonString, type);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return object;
    }

    /**
     * The TypeReference form keeps generic arguments, such as a map of lists, that a plain Class
     * cannot carry.
     */
    public static <T> T fromJson(String jsonString, final TypeReference<T> typeReference) {
        T object = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                object = JSON.parseObject(jsonString, typeReference);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return object;
    }

    /**
     * Returns null, not an empty list, when the text is empty or parsing throws.
     */
    public static <T> List<T> fromJsonArray(String jsonString, final Class<T> type) {
        List<T> list = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                list = JSON.parseArray(jsonString, type);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return list;
    }

    public static String toJson(Object object) {
        String json = null;
        if (object != null) {
            try {
                json = JSON.toJSONString(object);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return json;
    }

}
