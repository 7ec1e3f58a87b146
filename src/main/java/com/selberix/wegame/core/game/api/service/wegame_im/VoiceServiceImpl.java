/*
 * Enum singleton over VoiceService: fetchToken puts channelId and role into a GetTokenRequest and
 * returns the call without running it.
 */
package com.selberix.wegame.core.game.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.core.game.api.model.wegame_im.voice.GetTokenRequest;
import com.selberix.wegame.core.game.api.model.wegame_im.voice.GetTokenResponse;

public enum VoiceServiceImpl {
    INSTANCE;

    /**
     * Created once when the enum is first loaded, so NGService.INSTANCE.retrofit must already be
     * set up by then.
     */
    private VoiceService voiceService = NGService.INSTANCE.retrofit.create(VoiceService.class);


    public NGCall<GetTokenResponse> fetchToken(String channelId, Integer role) {

        GetTokenRequest request = new GetTokenRequest();
        request.data.channelId = channelId;
        request.data.role = role;
        return (NGCall<GetTokenResponse>) voiceService.getToken(request);
    }
}
