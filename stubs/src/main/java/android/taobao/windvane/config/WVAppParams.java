// Stand-in for the WindVane SDK (outside SDK): the host app's parameters handed to WindVaneSDK.init.
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    /** URL filter strings. */
    public String[] c;
    /** Directory of the web core updates. */
    public String d;
}
