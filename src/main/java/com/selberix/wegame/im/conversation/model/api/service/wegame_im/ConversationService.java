/*
 * Declares the IM conversation endpoints for the gateway's retrofit client. Each method POSTs its
 * request object as the body to a path that names the API and carries its version in the query. It
 * returns a Call typed to the matching response. ConversationServiceImpl creates the
 * implementation and fills the requests.
 */
package com.selberix.wegame.im.conversation.model.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.DeleteV2Request;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.DeleteV2Response;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.EnterRequest;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.EnterResponse;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.ExitV2Request;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.ExitV2Response;

public interface ConversationService {

    /**
     * Entering takes a conversation type and target id, while exit and delete take a conversation
     * id; see ConversationServiceImpl.
     */
    @POST(value = "/api/wegame-im.conversation.enter?ver=1.0.0")
    @BusinessType("wegame-im")
    Call<EnterResponse> enter(@Body EnterRequest request);

    @POST(value = "/api/wegame-im.conversation.exitV2?ver=1.0.0")
    @BusinessType("wegame-im")
    Call<ExitV2Response> exitV2(@Body ExitV2Request request);

    @POST(value = "/api/wegame-im.conversation.deleteV2?ver=1.0.0")
    @BusinessType("wegame-im")
    Call<DeleteV2Response> deleteV2(@Body DeleteV2Request request);
}
