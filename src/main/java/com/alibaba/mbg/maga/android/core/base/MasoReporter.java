/*
 * Turns visitor id, user id, host, DNS and API status into small string maps and sends each one as
 * a statistics event through MagaManager.INSTANCE.statEvent, always under the SDK_NAME event type.
 * Every report method first checks GatewayConfig.getInstance().isEnabled() and sends nothing when
 * it returns false. Keys are single letters that repeat across events, so a key means something
 * only together with the event name it is sent with.
 */
package com.alibaba.mbg.maga.android.core.base;

import com.alibaba.mbg.maga.android.core.gateway.GatewayConfig;

import java.util.HashMap;

/**
 * maso上报
 *
 */
public class MasoReporter {

    /**
     * Event names passed as the second argument to statEvent; each one tells which report method
     * built the map.
     */
    public static final String EVENT_VID = "act_maso_vid";
    public static final String EVENT_UID = "act_maso_uid";
    public static final String EVENT_HOST = "act_maso_host";
    public static final String EVENT_DNS = "act_maso_dns";
    public static final String EVENT_API = "act_maso_api";

    /**
     * The VID and UID keys have the same values "a" and "b", so the event name is what separates a
     * visitor-id flag from a user-id flag.
     */
    public static final String VID_KEY_1 = "a"; //访客id是否为空
    public static final String VID_KEY_2 = "b"; //访客id是否有效

    public static final String UID_KEY_1 = "a"; //用户id是否为空
    public static final String UID_KEY_2 = "b"; //用户id是否有效

    public static final String HOST_KEY_1 = "a"; //host
    public static final String HOST_KEY_2 = "b"; //ip

    public static final String DNS_KEY_1 = "a"; //dns解析策略
    public static final String DNS_KEY_2 = "b"; //dns解析返回的host
    public static final String DNS_KEY_3 = "c"; //dns解析返回的ip
    public static final String DNS_KEY_4 = "d"; //dns解析耗时
    public static final String DNS_KEY_5 = "e"; //dns请求重试次数
    /**
     * reportDns stores retryErrorCode under this key.
     */
    public static final String DNS_KEY_6 = "p"; //dns解析结果

    public static final String SDK_NAME = "ct_maso_sdk"; //事件类型

    /**
     * 上报访客ID状态
     *
     * @param vidEmpty
     * @param vidInvalid
     */
    @Deprecated
    public static void reportVid(boolean vidEmpty, boolean vidInvalid) {
        // When the gateway is disabled, the map is never built and no event is sent.
        if (GatewayConfig.getInstance().isEnabled()) {
            HashMap<String, String> args = new HashMap<>();
            // Booleans are sent as "1" or "0", so reportVid(true, false) sends {a="1", b="0"}.
            args.put(VID_KEY_1, (vidEmpty) ? "1" : "0");
            args.put(VID_KEY_2, (vidInvalid) ? "1" : "0");
            MagaManager.INSTANCE.statEvent(SDK_NAME, EVENT_VID, args);
        }
    }

    /**
     * 上报用户ID状态
     *
     * @param userIdEmpty
     * @param userIdInvalid
     */
    public static void reportUid(boolean userIdEmpty, boolean userIdInvalid) {
        if (GatewayConfig.getInstance().isEnabled()) {
            HashMap<String, String> args = new HashMap<>();
            args.put(UID_KEY_1, (userIdEmpty) ? "1" : "0");
            args.put(UID_KEY_2, (userIdInvalid) ? "1" : "0");
            MagaManager.INSTANCE.statEvent(SDK_NAME, EVENT_UID, args);
        }
    }

    /**
     * 上报业务域名解析统计数据
     *
     * @param bizType
     * @param ip
     */
    public static void reportHost(String bizType, String ip) {
        if (GatewayConfig.getInstance().isEnabled()) {
            HashMap<String, String> args = new HashMap<>();
            // A null bizType is reported as "maga". The ip is stored as given and may be null,
            // which HashMap accepts.
            args.put(HOST_KEY_1, bizType == null ? "maga" : bizType);
            args.put(HOST_KEY_2, ip);
            MagaManager.INSTANCE.statEvent(SDK_NAME, EVENT_HOST, args);
        }
    }

    /**
     * 上报dns解析统计数据
     *
     * @param bootstrap      dns解析策略
     * @param host           dns返回的host
     * @param ip             dns返回的ip
     * @param timeCost       dns请求耗时
     * @param retryCount     dns请求重试次数
     * @param retryErrorCode dns请求返回错误码
     */
    public static void reportDns(int bootstrap, String host, String ip, int timeCost, int retryCount, int retryErrorCode) {
        if (GatewayConfig.getInstance().isEnabled()) {
            HashMap<String, String> args = new HashMap<>();
            // Each int is sent as its decimal string, so a timeCost of 120 becomes "120".
            args.put(DNS_KEY_1, String.valueOf(bootstrap));
            args.put(DNS_KEY_2, host);
            args.put(DNS_KEY_3, ip);
            args.put(DNS_KEY_4, String.valueOf(timeCost));
            args.put(DNS_KEY_5, String.valueOf(retryCount));
            args.put(DNS_KEY_6, String.valueOf(retryErrorCode));
            MagaManager.INSTANCE.statEvent(SDK_NAME, EVENT_DNS, args);
        }
    }

    /**
     * 上报请求接口的状态
     * @param args
     */
    public static void reportApi(HashMap<String, String> args) {
        if (GatewayConfig.getInstance().isEnabled()) {
            // The caller's map is passed through as it is, so the caller chooses its keys.
            MagaManager.INSTANCE.statEvent(SDK_NAME, EVENT_API, args);
        }
    }
}
