/*
 * Declares the remote notice-fetch call for the networking layer's retrofit adapter. It is a
 * single POST endpoint with a version query, tagged with a business type. A FetchRequest is sent
 * as the body, and the reply is read as FetchResponse.
 */
package com.selberix.wegame.im.notice.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.im.notice.api.model.wegame_im.notice.FetchRequest;
import com.selberix.wegame.im.notice.api.model.wegame_im.notice.FetchResponse;

public interface NoticeService {
    @POST(value = "/api/wegame-im.notice.fetch?ver=1.0.0")
    @BusinessType("wegame-im")
    Call<FetchResponse> fetch(@Body FetchRequest request);

}
