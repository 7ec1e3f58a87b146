/*
 * Turns numbers into short display text: byte sizes with binary units, counts scaled to 万/亿 or
 * k/w, and price labels. It also checks 11-digit mobile numbers. A builder collects {name}
 * bindings and then renders them into a pattern.
 */
package com.selberix.library.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FormatUtils {

    /**
     * The text argument is followed by the float with thousands grouping and two decimals; e.g.
     * ("Total ", 1234.5f) gives "Total 1,234.50".
     */
    public static final String FORMAT_PATTERN = "%1$s%2$,03.2f";

    /**
     * Keeps at most one decimal and drops a trailing zero: 123456 / 10000 gives "12.3", and
     * 100000000 / 100000000 gives "1".
     */
    private static DecimalFormat wanYiFormat = new DecimalFormat("#.#");
    private static DecimalFormat wanKFormat = new DecimalFormat("#.#");

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else {
            // exponent is the power of 1024, e.g. 1536 gives exponent = 1 and "1.5K". Index exponent - 1
            // maps exponent = 1 to 'K'. Values below 1024, negatives included, print as bytes.
            int exponent = (int) Math.floor(Math.log(size) / Math.log(1024));
            StringBuilder unit = new StringBuilder();
            // Even Long.MAX_VALUE gives exponent 6, so the index stays within the six unit
            // letters.
            unit.append(("KMGTPE").charAt(exponent - 1));
            return String.format("%.1f%s", size / Math.pow(1024, exponent), unit.toString());
        }
    }

    public static String formatCount(int count) {
        if (count >= 100000000) {
            // Thresholds are checked from largest down, so 123456 becomes "12.3万" and 9999 stays
            // "9999".
            return new StringBuilder().append(wanYiFormat.format(count / 100000000.00D)).append("亿").toString();
        } else if (count >= 10000) {
            return new StringBuilder().append(wanYiFormat.format(count / 10000.00D)).append("万").toString();
        } else {
            return String.valueOf(count);
        }
    }

    public static boolean isMobileNumber(String number) {
        // Accepts exactly 11 digits beginning with 1. Null, empty text or any non-digit character
        // gives false.
        return !TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number) && number.length() == 11 && number.startsWith("1");
    }

    public static TemplateBuilder template(String pattern) {
        return new TemplateBuilder(pattern);
    }

    public static String formatLabel(String rowText, float price) {
        return String.format(FORMAT_PATTERN, rowText, price);
    }

    public static String formatCountShort(int count) {
        if (count >= 10000) {
            // Same scaling with k and w: 1500 gives "1.5k", and 15000 gives "1.5w".
            return new StringBuilder().append(wanKFormat.format(count / 10000.00D)).append("w").toString();
        } else if (count >= 1000) {
            return new StringBuilder().append(wanKFormat.format(count / 1000.00D)).append("k").toString();
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Collects name-value bindings. render then replaces each {name} in the pattern with the
     * value's toString, or with empty text for null.
     */
    public static class TemplateBuilder {

        String pattern;
        HashMap<String, Object> params;

        TemplateBuilder(String pattern) {
            if (pattern == null) {
                throw new NullPointerException("Argument 'pattern' can not be null!");
            }
            this.pattern = pattern;
            params = new HashMap<String, Object>(2);
        }

        /**
         * Binding a name again replaces its earlier value. Returns this so calls can be chained.
         */
        public TemplateBuilder bind(String name, Object value) {
            this.params.put(name, value);
            return this;
        }

        public String render() {
            Set<Map.Entry<String,Object>> entries = params.entrySet();
            String result = pattern;
            // Every occurrence of each bound placeholder is replaced, and unbound placeholders
            // stay as written. HashMap order is unspecified, so a value that contains another
            // {name} may or may not be substituted.
            for (Map.Entry<String,Object> paramEntry : entries) {
                Object paramValue = paramEntry.getValue();
                String paramStringValue = paramValue == null ? "" : paramValue.toString();
                result = result.replace("{" + paramEntry.getKey() + "}", paramStringValue);
            }
            return result;
        }

    }

}
