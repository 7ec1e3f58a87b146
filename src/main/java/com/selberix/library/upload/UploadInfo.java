/*
 * Describes the uploading client with caller, os, version, uuid and channel strings, set through
 * chained setters on an instance from newBuilder and serialised by toJson; UploadManager.Builder
 * creates a default one.
 */
package com.selberix.library.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UploadInfo {

    private String caller;
    private String os;
    private String version;
    private String uuid;
    private String channel;

    private UploadInfo() {
    }

    public UploadInfo setCaller(String caller) {
        this.caller = caller;
        return this;
    }

    public UploadInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public UploadInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public UploadInfo setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public UploadInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public JSONObject toJson() {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("caller", this.caller);
            infoJson.put("os", this.os);
            infoJson.put("version", this.version);
            infoJson.put("uuid", this.uuid);
            // channel goes under the key ch. A null field leaves its key out, as JSONObject.put
            // with a null value removes the name; a JSONException is only printed and the object
            // is still returned.
            infoJson.put("ch", this.channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    public static UploadInfo newBuilder() {
        return new UploadInfo();
    }
}
