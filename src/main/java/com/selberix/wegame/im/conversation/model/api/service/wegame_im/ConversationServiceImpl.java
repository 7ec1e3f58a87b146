/*
 * Wraps ConversationService in a single enum instance. The endpoint proxy is created from
 * NGService's shared retrofit when the enum is first used. Each method fills the data part of a
 * fresh request and returns the resulting call without running it, so the caller decides when and
 * how to execute it.
 */
package com.selberix.wegame.im.conversation.model.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.DeleteV2Request;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.DeleteV2Response;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.EnterRequest;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.EnterResponse;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.ExitV2Request;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.ExitV2Response;

public enum ConversationServiceImpl {
    INSTANCE;

    /**
     * Created during enum initialization, so NGService.INSTANCE.retrofit must already be set when
     * ConversationServiceImpl is first touched. If it is not, that initialization throws and the
     * enum is unusable.
     */
    private ConversationService service = NGService.INSTANCE.retrofit.create(ConversationService.class);

    public NGCall<EnterResponse> enterConversation(Integer type, Long targetId) {
        EnterRequest request = new EnterRequest();
        // type and targetId are boxed and go into the request as given, null included.
        request.data.type = type;
        request.data.targetId = targetId;
        // The raw cast holds only if the retrofit instance produces NGCall objects. Otherwise this
        // line throws ClassCastException.
        return (NGCall) this.service.enter(request);
    }

    public NGCall<ExitV2Response> exitConversation(String conversationId) {
        ExitV2Request request = new ExitV2Request();
        request.data.conversationId = conversationId;
        return (NGCall) this.service.exitV2(request);
    }

    public NGCall<DeleteV2Response> deleteConversation(String conversationId) {
        DeleteV2Request request = new DeleteV2Request();
        request.data.conversationId = conversationId;
        return (NGCall) this.service.deleteV2(request);
    }
}
