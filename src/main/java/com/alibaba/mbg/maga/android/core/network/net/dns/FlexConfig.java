/*
 * Holds the DNS on/off flag and the three carrier server domains, parsed from a JSON string passed
 * to update on a lazily created singleton. resolveIps reads the domains to choose a server, and
 * DnsStats reads isEnabled to decide whether to send events.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaLog;

import org.json.JSONObject;

public class FlexConfig {
    private static FlexConfig instance;

    private boolean enabled;
    private String telecomDomain;
    private String mobileDomain;
    private String unicomDomain;


    private FlexConfig(){}

    public static FlexConfig getInstance(){
        if (instance == null) {
            synchronized (FlexConfig.class) {
                if (instance == null) {
                    instance = new FlexConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTelecomDomain() {
        return this.telecomDomain;
    }

    public String getMobileDomain() {
        return this.mobileDomain;
    }

    public String getUnicomDomain() {
        return this.unicomDomain;
    }

    public void update(String content) {
        this.parseConfig(content);
    }

    private void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) return;

        MagaLog.debug("UCDNS","UCDNSHelper#Flex - " + json);
        try {
            // Malformed JSON throws before any field is assigned, so the previous configuration
            // stays in place.
            JSONObject config = new JSONObject(json);
            // A missing "isWA" key turns the flag off, since optBoolean defaults to false. This is
            // re-evaluated on every non-empty update.
            this.enabled = config.optBoolean("isWA");

            // A domain is replaced only when its key has a non-empty value, so an omitted key
            // keeps the previous domain. While the flag just parsed is true, each change is
            // reported as old/new, with old null the first time.
            String telecomDomain = config.optString("telecom");
            if (!TextUtils.isEmpty(telecomDomain)) {
                if (this.enabled && !TextUtils.equals(this.telecomDomain, telecomDomain)) DnsStats.reportDym(this.telecomDomain, telecomDomain);
                this.telecomDomain = telecomDomain;
            }

            String mobileDomain = config.optString("mobile");
            if (!TextUtils.isEmpty(mobileDomain)) {
                if (this.enabled && !TextUtils.equals(this.mobileDomain, mobileDomain)) DnsStats.reportDym(this.mobileDomain, mobileDomain);
                this.mobileDomain = mobileDomain;
            }

            String unicomDomain = config.optString("unicom");
            if (!TextUtils.isEmpty(unicomDomain)) {
                if (this.enabled && !TextUtils.equals(this.unicomDomain, unicomDomain)) DnsStats.reportDym(this.unicomDomain, unicomDomain);
                this.unicomDomain = unicomDomain;
            }
        } catch (Exception e) {
            Log.e("UCDNS","UCDNSHelper#Flex -  onReceiveMessage FLEX_PARAMS_KEY_UC_DNS JSONException:" + e);
        }
    }
}
