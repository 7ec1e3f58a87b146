/*
 * Request model of the maga.system.connect call. The constructor fills data with a client whose ex
 * map already exists, so callers only set fields. Ex's named fields are excluded from JSON, so
 * only the entries syncData puts into the map itself stand for them. syncData must therefore run
 * after the fields are set and before the request is serialized.
 */
package com.alibaba.mbg.maga.android.core.api.model.maga.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

import java.util.HashMap;

/**
 * maga.system.connect: the client descriptor.
 */
public class ConnectRequest extends NGRequest<ConnectRequest.Data> {
    public ConnectRequest() {
        data = new Data();
    }

    public static class Data {
        public Client client = new Client();
    }

    public static class Client {
        public String deviceId;
        public String deviceIdType;
        public Ex ex = new Ex();
    }

    /** The descriptor's fields; syncData copies the set ones into the map that is sent. */
    public static class Ex extends HashMap<String, String> {
        /**
         * Applies to every field in this declaration, so the map entries are the only serialized
         * form of these values.
         */
        @JSONField(serialize = false)
        public String appName, os, ver, ch, imei, build, imsi, apiLevel, height, width, mac, model, brand, uuid,
                versionCode, fr, network, initTime, screen, phoneBaseInfo;

        /**
         * Null fields are skipped, not put as null. A field set later only reaches the map on
         * another call, which overwrites that key, and a field cleared to null keeps its old
         * entry.
         */
        public void syncData() {
            String[][] fields = {{"appName", appName}, {"os", os}, {"ver", ver}, {"ch", ch}, {"imei", imei},
                    {"build", build}, {"imsi", imsi}, {"apiLevel", apiLevel}, {"height", height}, {"width", width},
                    {"mac", mac}, {"model", model}, {"brand", brand}, {"uuid", uuid}, {"versionCode", versionCode},
                    {"fr", fr}, {"network", network}, {"initTime", initTime}, {"screen", screen},
                    {"phoneBaseInfo", phoneBaseInfo}};
            for (String[] field : fields) {
                if (field[1] != null) {
                    put(field[0], field[1]);
                }
            }
        }
    }
}
