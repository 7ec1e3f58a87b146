/*
 * Declares the wegame-im POST endpoint that requests a voice token. The shared retrofit instance
 * builds a working client from these annotations, and VoiceServiceImpl calls it.
 */
package com.selberix.wegame.core.game.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_im.voice.GetTokenRequest;
import com.selberix.wegame.core.game.api.model.wegame_im.voice.GetTokenResponse;

public interface VoiceService {

    @POST("/api/wegame-im.voice.getToken?ver=1.0.0")
    @BusinessType("wegame-im")
    Call<GetTokenResponse> getToken(@Body GetTokenRequest request);
}
