// Stand-in for the Umeng share and sign-in SDK (outside service, not rebuilt): the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    ALIPAY("com.eg.android.AlipayGphone"),
    MORE(null);

    /** The package of the target's app; MORE is the system chooser. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
