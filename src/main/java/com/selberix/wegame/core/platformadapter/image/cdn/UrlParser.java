/*
 * Splits an image URL into scheme, host, section and tail, then rebuilds a resized CDN URL from
 * those parts plus appended processing segments. parse clears the previous fields, drops any query
 * and fragment, and fills the parts from URL_PATTERN; the append methods write into a builder that
 * only reset replaces. rewrite returns the raw URL when the host is unknown or getResult finds no
 * resource part, and otherwise concatenates scheme, host, tail, width, height, the resource part
 * and the appended segments.
 */
package com.selberix.wegame.core.platformadapter.image.cdn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按 CDN 规则解析图片 URL，并在其上追加图片处理参数。
 */
public class UrlParser {
    /**
     * 取值范围
     */
    public static final int MIN_SIZE = 10;
    /**
     * Bounds are inclusive: rewrite keeps a width of 10 or 75 but clears 9 or 76.
     */
    public static final int MAX_SIZE = 75;

    private static final String DEFAULT_SCHEME = "";
    private static final String SEGMENT_PREFIX = "";
    private static final String QUERY_PREFIX = "";
    private static final String SECTION_MARK = "";
    private static final String[] KNOWN_HOSTS = {
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            "", "",
            ""};
    private static final Pattern URL_PATTERN = Pattern.compile("");
    private static final Pattern SECONDARY_PATTERN = Pattern.compile("");
    private static final Pattern SECONDARY_EXCLUDE_PATTERN = Pattern.compile("");
    private static final Pattern PRIMARY_EXCLUDE_PATTERN = Pattern.compile("");
    private static final Pattern PRIMARY_PATTERN = Pattern.compile("");
    /**
     * 是否开启调试
     */
    public static boolean debugEnabled = false;
    /**
     * Overwritten by each parse; host, section and tail stay null when URL_PATTERN does not match,
     * and getHostResult may reassign tail.
     */
    private String host = null;
    private String baseUrl = null;
    private String rawUrl = null;
    private String scheme = null;
    private String section = null;
    private String tail = null;
    /**
     * parse leaves this untouched, so segments appended for one URL carry into the next rewrite
     * until reset is called.
     */
    private StringBuilder builder = new StringBuilder();

    public UrlParser() {
    }

    public UrlParser(String url) {
        parse(url);
    }

    static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public UrlParser parse(String url) {
        rawUrl = null;
        host = null;
        baseUrl = null;
        section = null;
        tail = null;
        // scheme is the only field given a default before matching; the others start null.
        scheme = DEFAULT_SCHEME;
        if (!isEmpty(url)) {
            rawUrl = url;
            int pos = url.indexOf('?');
            // pos > 0 rather than >= 0: a URL starting with '?' or '#' keeps that character, e.g.
            // "?a=1" stays whole as baseUrl.
            if (pos > 0) {
                url = url.substring(0, pos);
            }
            pos = url.indexOf('#');
            baseUrl = (pos > 0 ? url.substring(0, pos) : url);
            Matcher matcher = URL_PATTERN.matcher(baseUrl);
            // find, not matches, so the pattern may match anywhere in baseUrl; groups 1 to 4 fill
            // scheme, host, section and tail.
            if (matcher.find()) {
                scheme = matcher.group(1);
                host = matcher.group(2);
                section = matcher.group(3);
                tail = matcher.group(4);
            }
        }
        return this;
    }

    public UrlParser reset() {
        builder = new StringBuilder();
        return this;
    }

    /**
     * Each append method returns this so calls chain, e.g.
     * parser.reset().appendPath(t).appendQuery(q).
     */
    public UrlParser appendPath(String type) {
        builder.append(SEGMENT_PREFIX).append(type);
        return this;
    }

    /**
     * Writes SEGMENT_PREFIX and then the values joined by commas, e.g. appendTriple("200", "100",
     * "q") adds the prefix followed by "200,100,q".
     */
    public UrlParser appendTriple(String width, String height, String encode) {
        builder.append(SEGMENT_PREFIX).append(width).append(',').append(height).append(',').append(encode);
        return this;
    }

    public UrlParser appendPair(String width, String height, String format) {
        builder.append(SEGMENT_PREFIX).append(width).append(',').append(height).append("").append(format);
        return this;
    }

    public UrlParser appendHost(String appId) {
        builder.append("").append(appId);
        return this;
    }

    public UrlParser appendSeparator() {
        builder.append(SEGMENT_PREFIX);
        return this;
    }

    public UrlParser appendQuery(String query) {
        builder.append(QUERY_PREFIX).append(query);
        return this;
    }

    /**
     * Picks the resource part by section: SECTION_MARK and SEGMENT_PREFIX take baseUrl from three
     * characters past a marker, the second also cutting sub-directories; a debug-only branch tries
     * PRIMARY_PATTERN then SECONDARY_PATTERN; other one-character sections give null; everything
     * else goes to getHostResult. Any exception, such as an out-of-range substring, yields null,
     * which rewrite treats as keep the raw URL.
     */
    public String getResult() {
        try {
            if (!isEmpty(section)) {
                String tmpUrl = "";
                if (section.equals(SECTION_MARK)) {
                    tmpUrl = baseUrl.substring(baseUrl.indexOf("") + 3);
                    return tmpUrl;
                } else if (section.equals(SEGMENT_PREFIX)) {
                    tmpUrl = baseUrl.substring(baseUrl.indexOf("") + 3);
                    // 截去子目录及其前一个字符
                    int start = tmpUrl.indexOf("");
                    // start > 1 keeps at least one character, since the cut drops the match and
                    // the character before it, e.g. start 5 keeps indices 0 to 3.
                    if (start > 1) {
                        tmpUrl = tmpUrl.substring(0, start - 1);
                    }
                    start = tmpUrl.indexOf("");
                    if (start > 1) {
                        tmpUrl = tmpUrl.substring(0, start - 1);
                    }
                    return tmpUrl;
                } else if (debugEnabled && section.equals("")) {
                    if (PRIMARY_PATTERN.matcher(baseUrl).find()) {
                        if (!PRIMARY_EXCLUDE_PATTERN.matcher(baseUrl).find()) {
                            int start = baseUrl.indexOf("") + 3;
                            int end = baseUrl.indexOf("");
                            return baseUrl.substring(start, end);
                        }
                        return null;
                    }
                    Matcher secondaryMatcher = SECONDARY_PATTERN.matcher(baseUrl);
                    if (secondaryMatcher.find()) {
                        if (!SECONDARY_EXCLUDE_PATTERN.matcher(baseUrl).find()) {
                            return secondaryMatcher.group(2);
                        }
                        return null;
                    }
                } else if (section.length() == 1) {
                    return null;
                }
            }

            return getHostResult();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Builds the resource part for up to three specific hosts from the text after the host, the
     * second case also skipping the length of an extra literal, and reassigns tail as a side
     * effect that rewrite later reads. Other hosts, an empty host, or any exception give null.
     */
    private String getHostResult() {
        try {
            if (!isEmpty(host)) {
                if (host.equals("")) {
                    tail = "";
                    return "" + baseUrl.substring(baseUrl.indexOf(host) + host.length());
                }

                if (host.equals("")) {
                    tail = "";
                    return "" + baseUrl.substring(baseUrl.indexOf(host) + host.length() + "".length());
                }

                if (host.equals("")) {
                    tail = "";
                    return "" + baseUrl.substring(baseUrl.indexOf(host) + host.length());
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Parameters are (height, width), the reverse of the append methods; only width is
     * range-checked, so a non-numeric or out-of-range width such as "abc" or "80" is cleared while
     * "50" is kept, and height is appended as given.
     */
    public String rewrite(String height, String width) {
        // 检查取值范围，超出范围时置空
        try {
            if (!isEmpty(width)) {
                int w = Integer.parseInt(width);
                if (w < MIN_SIZE || w > MAX_SIZE) {
                    width = "";
                }
            }
        } catch (Exception e) {
            width = "";
        }

        // Unknown hosts and failed parses return rawUrl unchanged, which is null when parse
        // received an empty URL.
        if (isEmpty(host) || !isKnownHost()) {
            return rawUrl;
        }

        // Must run before the concatenation below, because getHostResult may reassign tail and the
        // new value is the one appended.
        String res = getResult();
        if (res == null) {
            return rawUrl;
        }

        return new StringBuilder(scheme).append("").append(host).append("").append(tail).append("").append(width).append("").append(height).append("").append(res).append(builder.toString()).toString();
    }

    /**
     * Accepts three exact hosts, any host with a given suffix, or an entry of KNOWN_HOSTS; a null
     * or empty host is never known.
     */
    private boolean isKnownHost() {
        if (!isEmpty(host)) {
            if (host.equals("") || host.equals("") || host.equals("")) {
                return true;
            }
            if (host.endsWith("")) {
                return true;
            }
            for (String item : KNOWN_HOSTS) {
                if (host.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}
