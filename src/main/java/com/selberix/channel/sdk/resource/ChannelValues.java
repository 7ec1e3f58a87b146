package com.selberix.channel.sdk.resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored channel data: a JSON object of string keys and values, in UTF-8.
 */
final class ChannelValues {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ChannelValues() {
    }

    /**
     * The JSON object in values with newValues put over it; null when values is no JSON object.
     */
    static byte[] encode(byte[] values, Map<String, String> newValues) {
        Map<String, String> map = decode(values);
        if (map == null) {
            return null;
        }
        if (newValues != null) {
            map.putAll(newValues);
        }
        return JSON.toJSONString(map).getBytes(UTF_8);
    }

    static Map<String, String> decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            Map<String, String> map = JSON.parseObject(new String(data, UTF_8),
                    new TypeReference<LinkedHashMap<String, String>>() {
                    });
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
