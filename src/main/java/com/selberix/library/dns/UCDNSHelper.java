/*
 * Static facade over DNSResolver instances that turns host names into IP addresses. Every method
 * picks a resolver through getResolver(), which falls back to the HttpDNS-backed houyiResolver.
 * Resolver exceptions are caught and logged, so a failure gives null for a single address or an
 * empty list for a list. resolveIp() and resolveAllIps() pass IPv4 literals through without a
 * lookup. replaceHostWithIp() combines URL parsing, the literal check and the cached lookup to
 * rewrite a URL's host to an address.
 */
package com.selberix.library.dns;

import android.text.TextUtils;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCore;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UCDNSHelper {
    public static final String CACHE_PREFIX = "NGDNSCACHE_";
    public static final String CACHE_DOMAINS_KEY = CACHE_PREFIX + "DOMAINS";
    public static final DNSType DEFAULT_TYPE = DNSType.HOUYI;
    private static final DNSResolver tianleiResolver = null;
    private static final DNSResolver erlangshenResolver = null;
    /**
     * Built during class initialization with the context WegameCore returns at that moment. The
     * resolver keeps that context for its lazy service setup.
     */
    private static final DNSResolver houyiResolver =  new HttpDnsResolver(WegameCore.getInstance().getContext());
    private static final Pattern IP_PATTERN = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    public enum DNSType {
        /**
         * fromCode() maps these codes back to their types; any other code, such as 5, becomes
         * UNKNOWN.
         */
        TIANLEI(0), ERLANGSHEN(1), HOUYI(2), UNKNOWN(99);
        private int code;

        private DNSType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static DNSType fromCode(int code) {
            switch (code) {
                case 0:
                    return TIANLEI;
                case 1:
                    return ERLANGSHEN;
                case 2:
                    return HOUYI;
                default:
                    return UNKNOWN;
            }
        }
    }

    private static DNSResolver getResolver(DNSType type) {
        DNSResolver resolver = null;
        switch (type) {
            case TIANLEI:
                resolver = tianleiResolver;
            case ERLANGSHEN:
                resolver = erlangshenResolver;
            case HOUYI:
                resolver = houyiResolver;
            default:
                break;
        }

        // A null choice, as for UNKNOWN, is replaced by houyiResolver, so callers always get a
        // resolver.
        if (resolver == null) {
            resolver = houyiResolver;
        }
        return resolver;

    }

    public static void prepare(List<String> hostList) {
        prepare(hostList, DEFAULT_TYPE);
    }

    public static void prepare(List<String> hostList, DNSType type) {
        // A null or empty list returns without touching the resolver or logging anything.
        if (hostList == null || hostList.size() == 0) {
            return;
        }

        DNSResolver resolver = getResolver(type);
        // Failures are logged and not rethrown, so pre-resolution never throws to the caller.
        try {
            resolver.preResolve(hostList);
            Logger.debug("UCDNSHelper >> prepare ip list, type: %s, host: %s",
                    resolver.getTypeName(), hostList);
        } catch (Exception e) {
            Logger.warn("UCDNSHelper >> Exception on prepare ip list, type: %s, host: %s", resolver.getTypeName(),
                    hostList);
            Logger.warn(e);
        }
    }

    /**
     * Both resolveIpList overloads are synchronized on the class, so their calls run one at a
     * time, unlike the other lookups.
     */
    public static synchronized List<String> resolveIpList(String host) {
        return resolveIpList(host, DEFAULT_TYPE);
    }

    public static synchronized List<String> resolveIpList(String host, DNSType type) {
        List<String> ipList = null;
        DNSResolver resolver = getResolver(type);
        try {
            // This list lookup uses the resolver's cached path, while resolveAllIps() uses
            // resolveIpList().
            ipList = resolver.resolveCachedIpList(host);
            Logger.debug("UCDNSHelper >> resolve ip list, type: %s, host: %s, ip: %s",
                    resolver.getTypeName(), host, ipList);
        } catch (Exception e) {
            Logger.warn("UCDNSHelper >> Exception on resolve ip list, type: %s, host: %s", resolver.getTypeName(),
                    host);
            Logger.warn(e);
        }

        // The result is never null: a failed or empty lookup gives an immutable empty list.
        return ipList != null ? ipList : Collections.<String>emptyList();
    }

    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.length() < 7 || host.length() > 15) {
            return false;
        }
        Matcher matcher = IP_PATTERN.matcher(host);
        return matcher.matches();
    }

    public static String resolveCachedIp(String host) {
        return resolveCachedIp(host, DEFAULT_TYPE);
    }

    public static String resolveCachedIp(String host, DNSType type) {
        String ip = null;
        DNSResolver resolver = getResolver(type);
        try {
            // Returns null when the resolver gives nothing or throws.
            ip = resolver.resolveCachedIp(host);
            Logger.debug("UCDNSHelper >> resolve ip from cache, type: %s, host: %s, ip: %s",
                    resolver.getTypeName(), host, ip);
        } catch (Exception e) {
            Logger.warn("UCDNSHelper >> Exception on resolve ip from cache, type: %s, host: %s",
                    resolver.getTypeName(), host);
            Logger.warn(e);
        }
        return ip;
    }

    public static String resolveIp(String host) {
        return resolveIp(host, DEFAULT_TYPE);
    }

    public static String resolveIp(String host, DNSType type) {
        String ip = null;
        if (TextUtils.isEmpty(host) || isIpAddress(host)) {
            Logger.warn("UCDNSHelper >> skip resolve ip, host: %s", host);
            ip = host;
        } else {
            DNSResolver resolver = getResolver(type);
            try {
                // Returns null when no address is found or the resolver throws.
                ip = resolver.resolveIp(host);
                Logger.debug("UCDNSHelper >> resolve ip, type: %s, host: %s, ip: %s",
                        resolver.getTypeName(), host, ip);
            } catch (Exception e) {
                Logger.warn("UCDNSHelper >> Exception on resolve ip, type: %s, host: %s",
                        resolver.getTypeName(), host);
                Logger.warn(e);
            }
        }

        return ip;
    }

    public static List<String> resolveAllIps(String host) {
        return resolveAllIps(host, DEFAULT_TYPE);
    }

    public static List<String> resolveAllIps(String host, DNSType type) {
        List<String> ipList = null;
        if (TextUtils.isEmpty(host) || isIpAddress(host)) {
            Logger.warn("UCDNSHelper >> skip resolve ip list, host: %s", host);
            // Empty hosts and IP literals get an immutable empty list.
            ipList = Collections.emptyList();
        } else {
            DNSResolver resolver = getResolver(type);
            try {
                ipList = resolver.resolveIpList(host);
                Logger.debug("UCDNSHelper >> resolve ip list, type: %s, host: %s, ipList: %s",
                        resolver.getTypeName(), host, ipList);
            } catch (Exception e) {
                Logger.warn("UCDNSHelper >> Exception on resolve ip list, type: %s, host: %s",
                        resolver.getTypeName(), host);
                Logger.warn(e);
            }
            // A null result, or an exception thrown by the resolver, becomes an empty list, so the
            // caller never sees null.
            ipList = ipList == null ? Collections.<String>emptyList() : ipList;
        }
        return ipList;
    }

    public static void update() {
        // Always uses the default type, and for HttpDnsResolver update() has an empty body.
        DNSResolver resolver = getResolver(DEFAULT_TYPE);
        try {
            resolver.update();
            Logger.debug("UCDNSHelper >> update");
        } catch (Exception e) {
            Logger.warn("UCDNSHelper >> Exception on update, type: %s",
                    resolver.getTypeName());
            Logger.warn(e);
        }
    }
    
    public static String replaceHostWithIp(String originUrlStr) {
        URL originUrl;
        try {
            // A malformed URL string, including one with no protocol, returns null after logging.
            originUrl = new URL(originUrlStr);
        } catch (MalformedURLException e) {
            Logger.warn("UCDNSHelper >> replaceHostURLToIpURL originUrlStr: " + originUrlStr);
            Logger.warn(e);
            return null;
        }
        String host = originUrl.getHost();
        String ipUrlStr = originUrlStr;
        if (!isIpAddress(host)) {
            // When resolveCachedIp() gives null, the whole method returns null.
            String ip = resolveCachedIp(host);
            if (ip == null) {
                return null;
            }
            ipUrlStr = originUrlStr.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(ip));
        }

        return ipUrlStr;
    }
}
