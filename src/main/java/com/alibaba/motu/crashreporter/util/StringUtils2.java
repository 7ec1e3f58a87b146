/*
 * Null-tolerant string helpers: emptiness and whitespace checks, a hash over a string's chars,
 * turning any value into text, and joining a string map into one comma-separated key=value line.
 * All methods are static and share no state. defaultIfEmpty builds on isBlank, and isNotBlank is
 * its negation.
 */
package com.alibaba.motu.crashreporter.util;

import java.util.Map;

public class StringUtils2 {
    public StringUtils2() {
    }

    /**
     * Checks only length, so " " is not empty here even though isBlank reports it as blank.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    /**
     * Null and zero length both count as blank. Otherwise every char is tested with
     * Character.isWhitespace, stopping at the first non-whitespace one: " \t" gives true, " a"
     * gives false.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs != null && cs.length() != 0) {
            int strLen = cs.length();

            for(int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        // This tests isBlank, not isEmpty, so "  " also yields defaultStr. defaultStr is returned
        // as given and may itself be null.
        return isBlank(str) ? defaultStr : str;
    }

    /**
     * Same polynomial as String.hashCode, h = 31*h + c with int overflow wrapping: "ab" gives
     * 31*97+98 = 3105. An empty string gives 0, and null throws NullPointerException at length().
     */
    public static int computeHash(String str) {
        int h = 0;
        char[] value;
        if (str.length() > 0) {
            value = str.toCharArray();
            for (char aValue : value) {
                h = 31 * h + aValue;
            }
        }
        return h;
    }

    /**
     * @param obj Object
     * @return 变量Object的String表达
     */
    public static String valueToString(Object obj) {
        // Null maps to "" rather than "null". Each typed branch produces the same text that the
        // boxed value's toString would give.
        String value = "";
        if (obj != null) {
            if (obj instanceof String) {
                value = ((String) obj).toString();
            } else if (obj instanceof Integer) {
                value = ((Integer) obj).intValue() + "";
            } else if (obj instanceof Long) {
                value = ((Long) obj).longValue() + "";
            } else if (obj instanceof Double) {
                value = ((Double) obj).doubleValue() + "";
            } else if (obj instanceof Float) {
                value = ((Float) obj).floatValue() + "";
            } else if (obj instanceof Short) {
                value = ((Short) obj).shortValue() + "";
            } else if (obj instanceof Byte) {
                value = ((Byte) obj).byteValue() + "";
            } else if (obj instanceof Boolean) {
                value = ((Boolean) obj).toString();
            } else if (obj instanceof Character) {
                value = ((Character) obj).toString();
            } else {
                value = obj.toString();
            }
        }
        return value;
    }

    /**
     * 转为key,value字符串
     */
    public static String mapToString(Map<String, String> map) {
        // A null map returns null, while an empty map returns "".
        String result = null;
        if (map != null) {
            StringBuffer sb = new StringBuffer();
            boolean first = true;

            // Pairs appear in the map's own iteration order. A pair with a null key or null value
            // is skipped entirely, and first is cleared only after a pair is written, so no
            // leading comma appears. For example {a=1, b=--invalid--} gives "a=1,b".
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (value != null && key != null) {
                    if (first) {
                        if (!"--invalid--".equals(value)) {
                            sb.append(key + "=" + value);
                        } else {
                            sb.append(key);
                        }

                        first = false;
                    } else if (!"--invalid--".equals(value)) {
                        sb.append(",").append(key + "=" + value);
                    } else {
                        sb.append(",").append(key);
                    }
                }
            }

            result = sb.toString();
        }

        return result;
    }
}
