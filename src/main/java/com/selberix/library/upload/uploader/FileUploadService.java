/*
 * Declares the multipart upload endpoint that ServerUploadTask builds from its configured base URL
 * and calls once per upload.
 */
package com.selberix.library.upload.uploader;

import com.alibaba.mbg.maga.android.core.http.MultipartBody;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.alibaba.mbg.maga.android.core.retrofit.http.Headers;
import com.alibaba.mbg.maga.android.core.retrofit.http.Multipart;
import com.alibaba.mbg.maga.android.core.retrofit.http.Part;

public interface FileUploadService {

    /**
     * The JSON payload travels in the part named "params"; the file part carries its own form-data
     * name.
     */
    @Multipart
    @Headers
            ("Connection: Keep-Alive")
    @POST("/api/user.file.upload")
    Call<ResponseBody> upload(@Part("params") JsonPayloadBody params,
                    @Part MultipartBody.Part file);
}
