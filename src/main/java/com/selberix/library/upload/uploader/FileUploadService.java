package com.selberix.library.upload.uploader;

import com.alibaba.mbg.maga.android.core.http.ac;
import com.alibaba.mbg.maga.android.core.http.w;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.alibaba.mbg.maga.android.core.retrofit.http.j;
import com.alibaba.mbg.maga.android.core.retrofit.http.k;
import com.alibaba.mbg.maga.android.core.retrofit.http.o;

public interface FileUploadService {

    @k
    @j
            (a = "Connection: Keep-Alive")
    @POST("/api/user.file.upload")
    Call<ac> upload(@o(a = "params") JsonPayloadBody params,
                    @o w.b file);
}
