/*
 * Sends an UploadTask to the upload server and turns the reply into an UploadResult. upload builds
 * the service lazily from getName() as its base URL. It then sends a JsonPayloadBody with a file
 * part and executes the call synchronously. The key and the four-byte header derived from it
 * encrypt the outgoing payload. They are also used to recognise and decrypt the reply, which is
 * then gunzipped and parsed as JSON. Problems become results with negative codes, while
 * IOExceptions from sending or reading propagate.
 */
package com.selberix.library.upload.uploader;

import com.alibaba.mbg.maga.android.core.http.HttpClient;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.MultipartBody;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.Retrofit;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;
import com.selberix.library.upload.UploadInfo;
import com.selberix.library.upload.UploadResult;
import com.selberix.library.upload.UploadTask;
import com.selberix.library.upload.Uploader;
import com.selberix.library.util.GzipUtils;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUploadTask extends Uploader {

    /**
     * Stays null when no key is given, which also turns off response decryption.
     */
    private byte[] header = null;
    private String key;
    private FileUploadService uploadService;

    public ServerUploadTask(String key) {
        this.key = key;
        if (key != null) {
            this.header = buildHeader(key);
        }
    }

    /**
     * Builds the prefix bytes; the last two are the key's first two characters minus '0'. For
     * example, a key starting with "37" gives 3 and 7, and a key shorter than two characters
     * throws.
     */
    private static byte[] buildHeader(String key) {
        final byte[] header = new byte[4];
        header[0] = 0x57;
        header[1] = 0x47;
        header[2] = (byte) (key.charAt(0) - 0x30);
        header[3] = (byte) (key.charAt(1) - 0x30);
        return header;
    }

    @Override
    public UploadResult upload(UploadTask request, UploadInfo callback) throws IOException {
        // The service is created once per instance, so the base URL is read only on the first
        // upload.
        if (uploadService == null) {
            final String configServer = getName();
            final HttpUrl httpBaseUrl = configServer == null ? null : HttpUrl.parse(configServer);
            // A missing or unparseable base URL fails the upload with -104 and a user-facing
            // message instead of throwing.
            if (httpBaseUrl == null) {
                return new UploadResult(request.getId(), -104, "上传失败，请退出app后重试");
            }
            uploadService = new Retrofit.Builder()
                    .baseUrl(configServer)
                    .callFactory(new HttpClient.Builder().build())
                    .build()
                    .create(FileUploadService.class);
        }

        JsonPayloadBody params = buildPayload(request, callback);
        MultipartBody.Part file = buildFilePart(request);
        Call<ResponseBody> call = uploadService.upload(params, file);
        // execute runs the request on the calling thread; a null holder yields -100.
        RetrofitContext<ResponseBody> responseHolder = call.execute();
        if (responseHolder != null) {
            return parseResponse(responseHolder);
        } else {
            return new UploadResult(request.getId(), -100, "");
        }
    }

    private JsonPayloadBody buildPayload(UploadTask request, UploadInfo callback) {
        return new JsonPayloadBody(request, callback, key, header);
    }

    private MultipartBody.Part buildFilePart(UploadTask request) {
        final File fileBodyData = new File(request.getPath());
        ProgressListener uploader = request.getUploader();
        // A progress-reporting body is used only when the task supplies a ProgressListener; the
        // full path doubles as the part's file name.
        RequestBody fileBody = uploader == null ?
                RequestBody.create(MediaType.parse("application/octet-stream"), fileBodyData)
                : new ProgressRequestBody(fileBodyData, MediaType.parse("application/octet-stream"), uploader);
        return MultipartBody.Part.createFormData("file", request.getPath(), fileBody);
    }

    private UploadResult parseResponse(RetrofitContext<ResponseBody> responseHolder) throws IOException {
        UploadResult uploadResult = null;
        // Only 2xx statuses read the body; any other status, such as 500, becomes the result code
        // with id 0.
        if (responseHolder.code() >= 200 && responseHolder.code() < 300) {
            byte[] data = responseHolder.body().bytes();
            // An empty 2xx body is reported as -101.
            if (data == null || data.length == 0) {
                uploadResult = new UploadResult(0, -101, null);
            } else {
                String dataJson = decryptResponse(data);
                uploadResult = parseResult(dataJson);
            }
            if (uploadResult != null) {
                return uploadResult;
            }
        } else {
            uploadResult = new UploadResult(0, responseHolder.code(), null);
        }
        return uploadResult;
    }

    private String decryptResponse(byte[] responseData) throws IOException {
        byte[] decrypted = null;
        // Decryption is tried only when there is a key and the reply begins with the header.
        // Otherwise, or if decryption yields nothing, the raw bytes pass on.
        if (key != null && header != null && SecurityUtil.startsWith(responseData, header)) {
            decrypted = SecurityUtil.decryptBytesWithPrefix(responseData, key, header);
        }
        if (decrypted == null || decrypted.length == 0) {
            decrypted = responseData;
        }

        byte[] unzipped;
        try {
            // If decompress throws an IOException, the bytes are used as they are.
            unzipped = GzipUtils.decompress(decrypted);
        } catch (IOException e) {
            unzipped = decrypted;
        }

        String responseBody = null;
        try {
            responseBody = new String(unzipped, "UTF-8");
            return responseBody;
        } catch (UnsupportedEncodingException e) {
            return responseBody;
        }
    }

    private UploadResult parseResult(String dataJson) {
        // Empty text gives -106 and malformed JSON gives -105, both with id 0.
        if (dataJson == null || dataJson.length() == 0) {
            return new UploadResult(0, -106, null);
        }

        UploadResult uploadResult = null;
        try {
            JSONObject jo = new JSONObject(dataJson);
            long reqId = jo.optLong("id");
            JSONObject stateJo = jo.optJSONObject("state");
            int code = 0;
            String message = null;
            String url = null;
            String thumbnailsUrl = null;
            if (stateJo != null) {
                // A missing state leaves the code at 0. When state or data exist but lack a field,
                // optString gives an empty string rather than null.
                code = stateJo.optInt("code");
                message = stateJo.optString("msg");
            }
            JSONObject dataJo = jo.optJSONObject("data");
            if (dataJo != null) {
                url = dataJo.optString("url");
                thumbnailsUrl = dataJo.optString("thumbnailsUrl");
            }
            uploadResult = new UploadResult(reqId, code, message, url, thumbnailsUrl);
        } catch (JSONException e) {
        }

        if (uploadResult == null) {
            uploadResult = new UploadResult(0, -105, null);
        }
        return uploadResult;
    }
}
