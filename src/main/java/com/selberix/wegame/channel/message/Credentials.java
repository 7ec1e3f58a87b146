/*
 * Holds an app id, token, signature and key bytes set once in the constructor and only read back
 * through getters.
 */
package com.selberix.wegame.channel.message;

public final class Credentials {

    private String appId;
    private String token;
    private String signature;
    private byte[] key;

    public String getAppId() {
        return this.appId;
    }

    /**
     * Returns the stored array itself, so changes by the caller show in this object.
     */
    public byte[] getKey() {
        return this.key;
    }

    public String getToken() {
        return this.token;
    }

    public String getSignature() {
        return this.signature;
    }

    public Credentials(String appId, String token, String signature, byte[] key) {
        this.appId = appId;
        this.token = token;
        this.signature = signature;
        this.key = key;
    }
}
