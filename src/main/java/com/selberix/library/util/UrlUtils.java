/*
 * Parses URL query strings into maps or JSON objects, merges extra parameters into a URL's query
 * and writes query strings back; it also extracts hosts and hides the soft keyboard. extractQuery
 * cuts out the text between '?' and '#'. parseQueryToJson and parseQueryToMap split that text on
 * '&' and '='. appendParams feeds parseQueryToMap into buildQueryString and puts the fragment
 * back. Both parsers return an empty container, never null, for a null URL or one without a query.
 */
package com.selberix.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for splitting URLs and rebuilding query strings. Nothing here percent-encodes keys or
 * values, except the URL values that appendParams decoded.
 */
public class UrlUtils {

    /**
     * 从URL 中提取Host
     *
     * @param url 请求的URL
     * @return 请求URL的Host
     */
    public static String extractHost(String url) {
        String urlHost = "";
        if (url != null && !url.trim().equals("")) {
            Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                urlHost = matcher.group();
            }
        }
        return urlHost;
    }

    /**
     * 非阻塞调用隐藏软键盘
     *
     * @param context 当前上下文
     * @param binder  输入框的 WindowToken
     * @return 如果软键盘和函数调用同时成功，返回 true，否则 false
     */
    public static boolean hideKeyboard(Context context, IBinder binder) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean error = false;
        // The hide call is made only while the input method is active; otherwise false is
        // returned.
        if (imm.isActive()) {
            error = imm.hideSoftInputFromWindow(binder, 0);
        }
        return error;
    }

    /**
     * 从 URL 中提取 Query 字符串，去除 Fragment
     * <p>
     * e.g. "scheme://host:8080/path?k1=v1&k2=v2#footer"
     * query: "k1=v1&k2=v2"
     */
    public static String extractQuery(String url) {
        String query = null;
        if (null != url) {
            // indexOf with a start of -1 searches from 0, so a URL without ':' is searched whole.
            int schemeSeparatorIndex = url.indexOf(':');
            int queryIndex = url.indexOf("?", schemeSeparatorIndex);
            if (queryIndex != -1) {
                int fragmentIndex = url.indexOf('#', schemeSeparatorIndex);
                query = fragmentIndex < queryIndex
                        ? url.substring(queryIndex + 1)
                        : url.substring(queryIndex + 1, fragmentIndex);
            }
        }
        return query;
    }


    /**
     * 从 URL 中解析 Query 字符串, 获得 JsonObject
     * null URL 返回数据为 空 JSONObject
     *
     * @param uriDecode true: 会对 value 进行 uri decode，并尝试将其解析为 JSONObject
     */
    public static JSONObject parseQueryToJson(String url, boolean uriDecode) {
        String query = extractQuery(url);
        JSONObject params = null;
        if (query != null) {
            params = new JSONObject();
            int queryLength = query.length();
            int offset = 0;
            int and;
            int equal;
            String key;
            String value;
            boolean isJSONValue;
            do {
                and = query.indexOf('&', offset);

                if (and == -1) {
                    and = queryLength;
                }

                equal = query.indexOf('=', offset);

                // An '=' beyond the current '&' belongs to a later segment, so this segment has no
                // '=' and is skipped: "a&b=2" yields only b. In "k=v=w" the first '=' splits,
                // giving value "v=w".
                if (equal > and || equal == -1) {
                    equal = and;
                }

                if (equal != and) {
                    key = query.substring(offset, equal);
                    value = query.substring(equal + 1, and);
                    try {
                        isJSONValue = true;
                        if (uriDecode) {
                            String decoded = Uri.decode(value);

                            // When decoding, a non-empty value that parses as a JSON object is
                            // stored as a JSONObject, and any other value is stored as the decoded
                            // string: "%7B%22a%22%3A1%7D" becomes the object {"a":1}.
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    params.put(key, new JSONObject(decoded));
                                } catch (JSONException e) {
                                    // ignore, isJSONValue will be false
                                    isJSONValue = false;
                                }
                            } else {
                                isJSONValue = false;
                            }
                            if (!isJSONValue) {
                                params.put(key, decoded);
                            }

                        } else {
                            // put replaces an earlier value, so a repeated key keeps its last
                            // value.
                            params.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The do-while runs at least once, so an empty query makes one pass, finds no '='
                // and leaves the object empty.
                offset = and + 1;
            } while (offset < queryLength);
        } else {
            params = new JSONObject();
        }
        return params;
    }

    /**
     * 从 URL 中解析 Query 字符串, 获得 key-value 集合
     * null URL 返回数据为 空 Map
     *
     * @param uriDecode true: 会对 value 进行 uri decode
     */
    public static Map<String, String> parseQueryToMap(String url, boolean uriDecode) {
        String query = extractQuery(url);
        Map<String, String> params = null;
        if (query != null) {
            // LinkedHashMap keeps keys in first-seen order; a repeated key keeps its first
            // position but takes its last value, so "a=1&b=2&a=3" gives {a=3, b=2}.
            params = new LinkedHashMap<>();
            int queryLength = query.length();
            int offset = 0;
            do {
                int and = query.indexOf('&', offset);

                if (and == -1) {
                    and = queryLength;
                }

                int equal = query.indexOf('=', offset);

                if (equal > and || equal == -1) {
                    equal = and;
                }

                if (equal != and) {
                    String key = query.substring(offset, equal);
                    String value = query.substring(equal + 1, and);
                    if (uriDecode) {
                        value = Uri.decode(value);

                        // Empty values are kept: "k=" maps k to "".
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        } else {
                            params.put(key, value);
                        }
                    } else {
                        params.put(key, value);
                    }
                }
                offset = and + 1;
            } while (offset < queryLength);
        } else {
            params = new LinkedHashMap<>();
        }
        return params;
    }

    /**
     * 将 extraParamsJson 中的参数与 URL 中已有的参数合并后附加到 URL 上；
     * 使用 preferUrlParams 参数指定同名参数的取值：
     * <ul>
     * <li> preferUrlParams = true：以 URL 中的参数为准</li>
     * <li> preferUrlParams = false：以 extraParamsJson 中的参数为准</li>
     * </ul>
     *
     * @param extraParamsJson 待添加的参数
     * @param url             待处理的 URL
     * @param preferUrlParams true: URL 优先，false：extraParams 优先
     * @param uriDecode       URL 中提取的参数是否需要 UriDecode
     * @return 处理后的 URL 字符串
     */
    public static String appendParams(JSONObject extraParamsJson, String url, boolean preferUrlParams, boolean uriDecode) {
        // Nothing is merged unless there are extra parameters and a URL; otherwise only the
        // trailing-backslash step below runs.
        if (extraParamsJson != null && extraParamsJson.length() > 0 && url != null) {
            url = url.trim();
            int schemeSeparatorIndex = url.indexOf(':');
            String fragment = "";

            int fragmentIndex = url.indexOf('#', schemeSeparatorIndex);
            int queryIndex = url.indexOf("?", schemeSeparatorIndex);

            JSONObject originParamsJson = parseQueryToJson(url, uriDecode);

            // 先截掉 Fragment，拼接完参数后再补回
            if (fragmentIndex > 0 && (queryIndex < 0 || queryIndex < fragmentIndex)) {
                fragment = url.substring(fragmentIndex);
                url = url.substring(0, fragmentIndex);
            }

            Map<String, String> originParams = parseQueryToMap(url, uriDecode);
            if (uriDecode) {
                // Decoded values are encoded again, so that an escaped '&' or '=' stays in its value.
                for (Map.Entry<String, String> entry : originParams.entrySet()) {
                    entry.setValue(Uri.encode(entry.getValue()));
                }
            }
            Map<String, String> extraParams = new LinkedHashMap<>();

            Iterator<String> iterator = extraParamsJson.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString turns non-string JSON values into text, so 5 becomes "5".
                    extraParams.put(key, extraParamsJson.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            StringBuilder urlStringBuilder;
            // queryIndex was found before the fragment was cut, but it lies before the fragment,
            // so it still points at '?' in the shortened URL.
            if (queryIndex > 0) {
                urlStringBuilder = new StringBuilder(url.substring(0, queryIndex));
            } else {
                urlStringBuilder = new StringBuilder(url);
            }

            if (preferUrlParams) {
                for (Map.Entry<String, String> entry : originParams.entrySet()) {
                    extraParams.put(entry.getKey(), entry.getValue());
                }
            } else {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    originParams.put(entry.getKey(), entry.getValue());
                }

                extraParams = originParams;
            }


            // Extra values are written as given, without encoding.
            urlStringBuilder.append(buildQueryString(extraParams));
            url = urlStringBuilder.toString() + fragment;
        }
        /** 过滤  URL 末尾的 '\' */
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            // This runs for every non-empty URL, merged or not, and strips at most one trailing
            // backslash.
            if (url.charAt(url.length() - 1) == 92) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * 将 JSONObject 转化为 query 字符串
     *
     * @param jsonObject 待转换的 JSONObject
     * @return 转换后的 query 字符串
     */
    public static String buildQueryString(JSONObject jsonObject) {
        StringBuilder queryBuilder = null;
        String query = "";
        if (jsonObject != null && jsonObject.length() > 0) {
            // Keys and values are written unencoded in keys() order; a null or empty object gives
            // "" with no '?'.
            queryBuilder = new StringBuilder("?");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    String value = jsonObject.getString(key);
                    queryBuilder.append(key + "=" + value + "&");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (queryBuilder != null) {
            query = queryBuilder.toString();
        }
        // 过滤最后一个 '&'
        if (!TextUtils.isEmpty(query) && query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

    /**
     * 将 Map 转化为 query 字符串
     *
     * @param map 待转换的 Map
     * @return 转换后的 query 字符串
     */
    public static String buildQueryString(Map<String, String> map) {
        StringBuilder queryBuilder = null;
        String query = "";

        if (map != null && map.size() > 0) {
            // Same form as the JSON overload: "?k1=v1&k2=v2" in map iteration order, and "" for a
            // null or empty map. String concatenation writes a null value as the text "null".
            queryBuilder = new StringBuilder("?");

            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                queryBuilder.append(stringStringEntry.getKey() + "=" + stringStringEntry.getValue() + "&");
            }
        }

        if (queryBuilder != null) {
            query = queryBuilder.toString();
        }
        // 过滤最后一个 '&'
        if (!TextUtils.isEmpty(query) && query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }
}
