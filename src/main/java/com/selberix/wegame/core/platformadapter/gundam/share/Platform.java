package com.selberix.wegame.core.platformadapter.gundam.share;

/**
 * 象征平台名称的 String 来限定值。
 */
public @interface Platform {
    /**
     * QQ
     */
    String QQ = "qq";
    /**
     * 微信好友
     */
    String WECHAT = "wechat";
    /**
     * 朋友圈
     */
    String MOMENTS = "moments";
    /**
     * 支付宝
     */
    String ALIPAY = "alipay";
    /**
     * 二维码
     */
    String QRCODE = "qrcode";

}
