/*
 * Keeps an in-memory map from hostnames to resolved IP lists and rewrites request URLs to use
 * those IPs. prefetchDomains starts a DnsLookupTask, and its callback stores each result in
 * PreferenceStore's in-memory cache under the MASO_DNS_ key prefix. getCachedIps and appendHostIp
 * read and merge those lists, while rewriteUrlToIp reads a separate single-string NGDNSCACHE_
 * entry. The URL helpers parse with java.net.URL and leave a URL unchanged when its host already
 * matches IP_PATTERN.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class DnsHelper {

    public static final String NG_CACHE_PREFIX = "NGDNSCACHE_";
    public static final String NG_DOMAINS_KEY = "NGDNSCACHE_DOMAINS";

    public static final String DNS_KEY_PREFIX = "MASO_DNS_";
    public static final String DNS_DOMAINS_KEY = "MASO_DNS_DOMAINS";


    public static boolean ucdnsEnabled = true;
    public static String hostIp = null;


    private static Pattern IP_PATTERN = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    /**
     * 初始化
     *
     * @param domains
     */
    public static void prefetchDomains(ArrayList<String> domains) {
        if (domains == null || domains.size() == 0) return;
        // The domain list goes only to the in-memory cache, not to SharedPreferences.
        PreferenceStore.getInstance().putCachedList(DnsHelper.DNS_DOMAINS_KEY, domains);

        // Both callbacks run on the executor's worker thread inside DnsLookupTask.doLookup.
        // reportResult only logs 1 for success or 0 for failure.
        DnsLookupTask.Callback callback = new DnsLookupTask.Callback() {

            @Override
            public void onError(DnsLookupTask task) {
                MagaLog.debug("UCDNSHelper", "UCDNSHelper# onError " + task);
                this.reportResult(task, 0);
            }

            @Override
            public void onComplete(DnsLookupTask task, HashMap<String, ArrayList<String>> map) {
                MagaLog.debug("UCDNSHelper", "UCDNSHelper# onComplete " + task);
                if (map != null) {
                    Iterator iter = map.entrySet().iterator();
                    PreferenceStore store = PreferenceStore.getInstance();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        ArrayList<String> val = (ArrayList<String>) entry.getValue();
                        // Each resolved host replaces any earlier list under its own key, e.g.
                        // host "a.com" is stored under key "MASO_DNS_a.com".
                        String cacheKey = DNS_KEY_PREFIX + key;
                        store.putCachedList(cacheKey, val);
                    }
                }
                this.reportResult(task, 1);
            }

            private void reportResult(DnsLookupTask task, int result) {
                MagaLog.debug("UCDNSHelper", String.format("UCDNS#Req_HY_ALL_IP result = %d", result));
            }
        };

        DnsLookupTask task = new DnsLookupTask(MagaManager.INSTANCE.context);
        task.setCallback(callback);
        task.setHostnames(domains);
        // The varargs are empty because the task reads the hostnames set just above. The lookup
        // runs on the SDK's default thread pool.
        task.executeOnExecutor(MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor());
    }


    /**
     * 从本地缓存获取解析好的ip
     *
     * @param hostOrIp hostname-可能为ip
     * @return
     */
    synchronized
    public static ArrayList<String> getCachedIps(String hostOrIp) {
        // Returns the stored list object itself, or null when nothing is cached for this host. The
        // debug line prints only the first IP.
        ArrayList<String> ips = PreferenceStore.getInstance().getCachedList(DNS_KEY_PREFIX + hostOrIp, null);
        if (ips != null && MagaManager.INSTANCE.debug) {
            MagaLog.debug("UCDNSHelper", String.format("UCDNSHelper#HY getAllIPFromCache hostname = %s ,  ips = %s", hostOrIp, ips.size() > 0 ? ips.get(0).toString() : ""));
        }
        return ips;
    }

    /**
     * 向本地存储添加源域名对应的ip列表
     *
     * @param destHostOrUrl
     * @param srcHostOrUrl
     */
    public static void appendHostIp(String destHostOrUrl, String srcHostOrUrl) {
        if (MagaManager.INSTANCE.debug) {
            MagaLog.debug("UCDNSHelper", String.format("UCDNSHelper#HY appendHostIP destHostname = %s ,  srcHostName = %s", destHostOrUrl, srcHostOrUrl));
        }

        if (TextUtils.isEmpty(destHostOrUrl) || TextUtils.isEmpty(srcHostOrUrl)) {
            return;
        }

        // Nothing changes when the source host has no cached list.
        ArrayList<String> srcIps = PreferenceStore.getInstance().getCachedList(DNS_KEY_PREFIX + srcHostOrUrl, null);
        if (srcIps == null) return;
        ArrayList<String> destIps = PreferenceStore.getInstance().getCachedList(DNS_KEY_PREFIX + destHostOrUrl, null);
        if (destIps == null) {
            // The destination key now holds the same list object as the source, so a later append
            // to the destination also changes what the source key returns.
            PreferenceStore.getInstance().putCachedList(DNS_KEY_PREFIX + destHostOrUrl, srcIps);
        } else {
            destIps.addAll(srcIps);
            PreferenceStore.getInstance().putCachedList(DNS_KEY_PREFIX + destHostOrUrl, destIps);
        }
    }


    /**
     * 判断是否为有效的ip地址格式
     *
     * @param ip
     * @return
     */
    public static boolean isIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) return false;
        if (ip.length() < 7 || ip.length() > 15) return false;

        return IP_PATTERN.matcher(ip).matches();
    }

    /**
     * 获取NG LONG cache
     *
     * @param hostname
     * @return
     */
    public static String getNgCachedIp(String hostname) {
        // Reads a single string, not a list, from the in-memory cache. Returns null when there is
        // no entry.
        return PreferenceStore.getInstance().getCachedString(NG_CACHE_PREFIX + hostname,null);
    }



    public static String getHostName(String urlStr) {
        String host = "";
        try {
            URL url = new URL(urlStr);
            host = url.getHost();
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper","UCDNSHelper# getHostName urlStr: " + urlStr);
            Log.w("UCDNSHelper", e);
        }

        return host;
    }


    /**
     * 将请求的url域名被换为ip
     *
     * @param originUrlStr 原请求的url 要做替换的url
     * @return
     */
    public static String rewriteUrlToIp(String originUrlStr) {
        URL originUrl = null;
        try {
            originUrl = new URL(originUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper","UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr);
            Log.w("UCDNSHelper", e);
            return null;
        }

        String hostname = originUrl.getHost();
        // Returns null when the URL is malformed or the hostname has no NGDNSCACHE_ entry. A host
        // that is already an IP passes through unchanged.
        if (!isIpAddress(hostname)) {
            String ips = getNgCachedIp(hostname);
            if (ips == null) {
                return null;
            }
            originUrlStr = originUrlStr.replace(hostname, ips);
        }
        return originUrlStr;
    }


    /**
     * 将请求的url 域名被换为replacementIP
     *
     * @param originUrl     原请求的url
     * @param replacementIP 替换目标ip地址
     * @return
     */
    public static URL rewriteUrlHost(URL originUrl, String replacementIP) {
        String originUrlStr = originUrl.toString();
        String targetUrlStr = replaceHost(originUrlStr, replacementIP);
        // A new URL is built only when the host text actually changed. If that string cannot be
        // parsed, the original URL object is returned.
        if (!originUrlStr.equals(targetUrlStr)) {
            try {
                originUrl = new URL(targetUrlStr);
            } catch (MalformedURLException e) {
                Log.w("UCDNSHelper","UCDNSHelper# replaceHostURLToIpURL targetUrlStr: " + targetUrlStr + " replacementIP: " + replacementIP);
                Log.w("UCDNSHelper", e);
            }
        }

        return originUrl;
    }

    /**
     * 将url的host 换为replacementIP
     *
     * @param originUrlStr  原请求的url 要做替换的url
     * @param replacementIP 替换目标ip地址
     * @return
     */

    public static String replaceHost(String originUrlStr, String replacementIP) {
        // A null replacement, a malformed URL, or a host that is already an IP address all return
        // originUrlStr unchanged.
        if (replacementIP == null) return originUrlStr;

        String orginHost;
        URL originUrl;
        try {
            originUrl = new URL(originUrlStr);
        } catch (MalformedURLException e) {
            Log.w("UCDNSHelper","UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr + " replacementIP: " + replacementIP);
            Log.w("UCDNSHelper", e);
            return originUrlStr;
        }
        orginHost = originUrl.getHost();
        if (!isIpAddress(orginHost)) {
            originUrlStr = originUrlStr.replace(orginHost, replacementIP);
        }

        return originUrlStr;
    }

    public static void reportStat(boolean result, String currentUrl, String originUrlStr, String targetUrlStr) {
        // Nothing is logged while the network is unavailable. A failure to parse any of the three
        // URLs is caught and logged as a warning.
        boolean reportResult = NetworkUtil.isNetworkAvailable(MagaManager.INSTANCE.context);

        try {
            if (reportResult) {
                String currentHost = new URL(currentUrl).getHost();
                boolean isIp = DnsHelper.isIpAddress(currentHost);
                String hostname = new URL(originUrlStr).getHost();
                if (originUrlStr.equals(targetUrlStr)) {
                    MagaLog.debug("UCDNSHelper", String.format("UCDNS#%s_%s,%d", (isIp ? "IP" : "DN"), hostname, (result ? 1 : 0)));
                } else {
                    MagaLog.debug("UCDNSHelper", String.format("UCDNS#%s_%s_%s,%d", (isIp ? "IP" : "DN"), hostname, (new URL(targetUrlStr).getHost()), (result ? 1 : 0)));
                }
            }
        } catch (Exception e) {
            Log.w("UCDNSHelper", "UCDNSHelper# addStat url " + originUrlStr + " exception" + e);
        }
    }
}
