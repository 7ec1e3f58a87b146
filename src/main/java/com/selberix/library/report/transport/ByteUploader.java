/*
 * Sends a batch of text lines to a log endpoint as one multipart POST. upload checks the type,
 * then encode joins the lines with joinRecords, gzips them and optionally passes them through the
 * Encryptor. buildBody wraps the bytes together with the log type and vid. The state code in the
 * JSON reply decides between the callback's onResult and onError. Every failure path logs, and
 * when a callback is given it reports either one of the ERROR codes or the server's own code.
 */
package com.selberix.library.report.transport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.http.HttpClient;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.MultipartBody;
import com.alibaba.mbg.maga.android.core.http.Request;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.http.Response;
import com.selberix.library.report.CommonParamProvider;
import com.selberix.library.report.ReportManager;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.util.GzipUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 字节码上传者
 *
 */
public class ByteUploader {

    /**
     * Local failure codes passed to onError; server failures use the code from the response state
     * instead.
     */
    public static final int ERROR_UNEXPECTED = 101;

    public static final int ERROR_EMPTY_DATA = 102;

    public static final int ERROR_MISSING_STATE = 103;

    public static final int ERROR_NO_TYPE = 104;

    public static final int ERROR_ENCRYPT = 105;

    private static final String UPLOAD_PATH = "/api/log.byteUpload";

    private static final String LOG_TYPE_KEY = "logType";

    private static final String VID_KEY = "commonParam.vid";

    private static final String UID_KEY = "commonParam.uid1";

    private static final String DATA_KEY = "data";

    private static final String STATE_KEY = "state";

    private static final String CODE_KEY = "code";

    private static final String MSG_KEY = "msg";

    /**
     * The state code in the reply that counts as success; any other value is passed to onError
     * together with the reply's msg.
     */
    private static final long SUCCESS_CODE = 2000000L;

    private final String uploadUrl;

    private Encryptor encryptor;

    private Context context;

    private CommonParamProvider paramProvider;

    public ByteUploader(Context context, String domain, CommonParamProvider paramProvider, Encryptor encryptor) {
        this.context = context;
        // The domain is prefixed as-is to the fixed path, with no separator added.
        this.uploadUrl = domain + UPLOAD_PATH;
        this.paramProvider = paramProvider;
        this.encryptor = encryptor;
    }

    public void upload(String logType, List<String> contents, ErrorCallback<Void> errorCallback) {
        if (logType == null) {
            String message = "logType is null";
            Logger.warn("BasaLog >> upload >> fail: [%d] logType is null", ERROR_NO_TYPE);
            if (errorCallback != null) {
                errorCallback.onError(ERROR_NO_TYPE, message);
            }
            return;
        }
        // encode reports its own failures to the callback, so a null result just ends the call.
        byte[] compressedData = encode(contents, errorCallback);
        if (compressedData == null) {
            return;
        }

        String target = uploadUrl;
        // Read once here; the vid is sent as a form field only when it is non-empty.
        String vid = MagaManager.INSTANCE.vid;

        try {
            RequestBody requestBody = buildBody(logType, compressedData, vid);
            Logger.debug("BasaLog >> upload >> bodyJson: %s", requestBody);

            Request request = new Request.Builder()
                    .url(target)
                    .post(requestBody)
                    .build();

            // A new client is built for each upload, and the request runs through its execute
            // call.
            Response response = new HttpClient.Builder().build().newCall(request).execute();
            if (response != null) {
                String json = new String(response.body().bytes(), "UTF-8");
                Logger.debug("BasaLog >> upload >> response: code=%s, body=%s", response.code(), json);

                // A body that is not JSON throws here and ends in the catch as ERROR_UNEXPECTED.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonState = jsonObject.optJSONObject(STATE_KEY);
                if (jsonState != null) {
                    // The callback is checked only here, so without a callback a reply with a
                    // state is logged neither as success nor as failure.
                    if (errorCallback != null) {
                        int code = jsonState.optInt(CODE_KEY);
                        if (SUCCESS_CODE == code) {
                            Logger.info("BasaLog >> upload >> success");
                            errorCallback.onResult(null);
                        } else {
                            String msg = jsonState.optString(MSG_KEY);
                            Logger.info("BasaLog >> upload >> fail: [%s] %d", code, msg);
                            errorCallback.onError(code, msg);
                        }
                    }
                } else {
                    String message = "missing state in response";
                    Logger.warn("BasaLog >> upload >> fail: [%d] missing state in response", ERROR_MISSING_STATE);
                    if (errorCallback != null) {
                        errorCallback.onError(ERROR_MISSING_STATE, message);
                    }
                }
            }
        } catch (Throwable e) {
            // Any throwable from body building, the request or parsing is reported as
            // ERROR_UNEXPECTED with its message.
            Logger.warn("BasaLog >> upload >> unexpected exception.");
            Logger.error(e);
            if (errorCallback != null) {
                errorCallback.onError(ERROR_UNEXPECTED, e.getMessage());
            }
        }
    }

    @NonNull
    private RequestBody buildBody(String logType, byte[] compressedData, String vid) {
        if (paramProvider != null) {
            paramProvider.getNonce(context);
        }

        // The data part is sent as a binary form part with an empty file name.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder
                // log类型
                .addFormDataPart(LOG_TYPE_KEY, logType)
                // 编码压缩后的数据
                .addFormDataPart(DATA_KEY, "", RequestBody.create(MediaType.parse("application/octet-stream"), compressedData));
        if (!TextUtils.isEmpty(vid)) {
            bodyBuilder.addFormDataPart(VID_KEY, vid);
        }

        return bodyBuilder.build();
    }

    /**
     * Returns null after reporting an error, or else the bytes to send; gzip runs first, and
     * encryption, if an encryptor is set, runs on the compressed output.
     */
    private byte[] encode(List<String> contents, ErrorCallback<Void> errorCallback) {
        byte[] compressedData = null;
        try {
            String joinedData = joinRecords(contents);
            if (joinedData == null) {
                String message = "data is empty";
                Logger.warn("BasaLog >> upload >> fail: [%d] data is empty", ERROR_EMPTY_DATA);
                if (errorCallback != null) {
                    errorCallback.onError(ERROR_EMPTY_DATA, message);
                }
                return null;
            }
            Logger.debug("BasaLog >> upload >> prepare content: %s", joinedData);

            compressedData = GzipUtils.compressString(joinedData);
            if (encryptor != null) {
                compressedData = encryptor.encrypt(context, compressedData);
            }
            // If no encryptor is set, a null from compression also lands here and is reported as
            // ERROR_ENCRYPT.
            if (compressedData == null) {
                String message = "fail to encrypt";
                Logger.warn("BasaLog >> upload >> fail: [%d] fail to encrypt", ERROR_ENCRYPT);
                if (errorCallback != null) {
                    errorCallback.onError(ERROR_ENCRYPT, message);
                }
                return null;
            }

        } catch (Exception e) {
            Logger.warn("BasaLog >> upload >> unexpected exception.");
            Logger.error(e);
            if (errorCallback != null) {
                errorCallback.onError(ERROR_UNEXPECTED, e.getMessage());
            }
            return null;
        }
        return compressedData;
    }

    /**
     * 将所有非空记录逐行拼接起来，每行末尾附加通用后缀
     *
     * @param contents 记录列表
     * @return 拼接后的字符串
     */
    private String joinRecords(List<String> contents) {
        // Null or empty lists give null, which encode reports as ERROR_EMPTY_DATA; a list whose
        // lines are all empty gives an empty string instead and is still sent.
        if (contents == null || contents.isEmpty()) {
            return null;
        }

        MagaManager magaManager = MagaManager.INSTANCE;
        String deviceSignInfo = null;
        // The suffix is requested only when vid is empty or the device config changed. Otherwise
        // every line gets an empty suffix.
        if (TextUtils.isEmpty(MagaManager.INSTANCE.vid) || magaManager.isDeviceConfigChanged()) {
            deviceSignInfo = paramProvider == null ? null : paramProvider.getSuffix(context);
        }
        // With no provider or a null suffix, lines go out without a suffix or an added separator.
        if (deviceSignInfo == null) {
            deviceSignInfo = "";
        }

        StringBuilder builder = new StringBuilder();
        for (String line : contents) {
            // Empty or null lines are dropped and do not produce blank lines.
            if (!TextUtils.isEmpty(line)) {
                builder.append(line);
                // Example: line "_code=0" with suffix "S" becomes "_code=0`S" plus a newline; a
                // line already ending in the backtick does not get a second one.
                if (!TextUtils.isEmpty(deviceSignInfo) && !line.endsWith(ReportManager.SEPARATOR)) {
                    builder.append(ReportManager.SEPARATOR);
                }
                builder.append(deviceSignInfo).append('\n');
            }
        }
        return builder.toString();
    }
}
