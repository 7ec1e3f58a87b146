// Stand-in for the maga gateway SDK (outside, not served): the gateway protocol.
package com.alibaba.mbg.maga.android.core.xstate;

public enum ProtocolEnum {
    HTTP("http://"), HTTPSECURE("https://");

    private final String prefix;

    ProtocolEnum(String prefix) {
        this.prefix = prefix;
    }

    public String getScheme() {
        return prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
