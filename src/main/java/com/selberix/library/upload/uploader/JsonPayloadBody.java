/*
 * Produces the encoded "params" part of an upload request. Task and client details are serialised
 * to JSON, gzipped, encrypted with the key and iv handed in by ServerUploadTask, and
 * Base64-encoded. Each call to bytes rebuilds the whole encoding from the current task state.
 */
package com.selberix.library.upload.uploader;

import android.util.Base64;

import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.selberix.library.upload.UploadInfo;
import com.selberix.library.upload.UploadTask;
import com.selberix.library.util.GzipUtils;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadBody extends RequestBody {

    private UploadTask request;
    private UploadInfo callback;
    private byte[] iv;
    private String key;

    public JsonPayloadBody(UploadTask request, UploadInfo callback, String key, byte[] iv) {
        this.request = request;
        this.callback = callback;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public byte[] bytes() throws IOException {
        return encodeBody();
    }

    private byte[] encodeBody() throws IOException {
        final String json = toJsonString();
        final byte[] jsonData = json.getBytes("UTF-8");
        byte[] gzippedData = GzipUtils.compress(jsonData);

        // only compressed data gets encrypted; otherwise the plain JSON is sent
        byte[] encrypted = jsonData;
        if (gzippedData != null) {
            encrypted = SecurityUtil.encryptBytesWithPrefix(gzippedData, key, iv);
            // If encryption yields null, the gzipped bytes are sent unencrypted.
            if (encrypted == null) {
                encrypted = gzippedData;
            }
        }

        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }

    private String toJsonString() {
        JSONObject params = new JSONObject();
        // A JSONException is only printed, so the object is sent with whichever fields were added
        // before it failed.
        try {
            params.put("id", request.getId());
            params.put("client", callback.toJson());
            params.put("data", buildData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private JSONObject buildData() throws JSONException {
        final JSONObject jo = new JSONObject();
        jo.put("type", request.getQuality());
        jo.put("serverName", request.getSource());
        jo.put("suffix", request.getFormat());
        Map<String, String> params = request.getParams();
        // Task params are written after the fixed fields, so a param named "type", "serverName" or
        // "suffix" replaces that value.
        for (Map.Entry<String, String> param : params.entrySet()) {
            jo.put(param.getKey(), param.getValue());
        }
        return jo;
    }
}
