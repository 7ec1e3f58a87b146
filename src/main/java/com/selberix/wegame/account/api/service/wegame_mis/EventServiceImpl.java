/*
 * Singleton that wraps a ClientLoginEventDTO in a LoginRequest and sends it through the
 * EventService proxy.
 */
package com.selberix.wegame.account.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.account.api.model.wegame_mis.event.LoginRequest;
import com.selberix.wegame.account.api.model.wegame_mis.event.LoginResponse;
import com.selberix.wegame.event.open.dto.ClientLoginEventDTO;

public enum  EventServiceImpl {
    INSTANCE;

    /**
     * The proxy is built once, when INSTANCE is initialized, and is shared by every call.
     */
    private EventService eventService = NGService.INSTANCE.retrofit.create(EventService.class);

    public NGCall<LoginResponse> sendClientLoginEvent(ClientLoginEventDTO clientLoginEventDTO) {
        LoginRequest arg = new LoginRequest();
        arg.data.clientLoginEventDTO = clientLoginEventDTO;
        // The cast assumes the proxy returns NGCall objects; any other Call type would throw
        // ClassCastException here.
        return (NGCall<LoginResponse>) eventService.login(arg);
    }

}
