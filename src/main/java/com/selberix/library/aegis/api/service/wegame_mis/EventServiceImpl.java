/*
 * Singleton entry point for event activation. The enum creates the service proxy once from the
 * shared retrofit instance, and activate wraps a DTO into a request and returns the call.
 */
package com.selberix.library.aegis.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateRequest;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateResponse;
import com.selberix.wegame.event.open.dto.ActivateEventDTO;

public enum EventServiceImpl {
    INSTANCE;

    private EventService eventService = NGService.INSTANCE.retrofit
            .create(EventService.class);

    public NGCall<ActivateResponse> activate(ActivateEventDTO activateEventDTO) {
        ActivateRequest request = new ActivateRequest();
        request.data.activateEvent = activateEventDTO;
        // The raw cast requires the Call returned by that retrofit instance to be an NGCall.
        return (NGCall) eventService.activate(request);
    }

}
