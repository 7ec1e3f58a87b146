/*
 * Wraps the enter, exit and delete conversation server calls and turns each result into an
 * ErrorCallback call. Every method follows the same order: build the call from the shared service
 * instance, let MasoResultHelper.checkNetworkCall decide whether to go on, request a network
 * response, then run the call asynchronously with its callbacks on the UI thread. Failures pass
 * the NGState code and message straight to onError. Exit and delete report success with a null
 * result.
 */
package com.selberix.wegame.im.conversation.model;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.im.biz.open.dto.ConversationV2DTO;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.DeleteV2Response;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.EnterResponse;
import com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation.ExitV2Response;
import com.selberix.wegame.im.conversation.model.api.service.wegame_im.ConversationServiceImpl;

public class ConversationModel {

    public static final int CONVERSATION_ERROR_CODE = 5000305;

    public void enterConversation(final int type, long targetId, final ErrorCallback<ConversationHandle> callback) {
        NGCall<EnterResponse> ngCall = ConversationServiceImpl.INSTANCE.enterConversation(type, targetId);

        // When the check returns false the call is never sent, and this method does nothing
        // further itself.
        if (MasoResultHelper.checkNetworkCall(ngCall, callback)) {
            // FORCE_NET requests a network response rather than a cached one.
            ngCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);

            ngCall.asynExecCallbackOnUI(new NGStateCallback<EnterResponse>() {

                @Override
                public void onSuccess(Call<EnterResponse> call, EnterResponse response) {
                    // A response counts as success only when it names a conversation with a
                    // non-null id. Otherwise the callback is handed to handleServerBusy, even when
                    // that callback is null.
                    ConversationV2DTO dto = response.result.conversation;
                    if (dto != null && dto.id != null) {
                        if (callback != null) {
                            // Argument order follows the constructor, so the DTO's channelId
                            // becomes voiceChannelId and its type becomes conversationType.
                            ConversationHandle handle = new ConversationHandle(
                                    dto.id, dto.channelId, dto.type);
                            callback.onResult(handle);
                        }
                    } else {
                        MasoResultHelper.handleServerBusy(callback);
                    }
                }

                @Override
                public void onFailure(Call<EnterResponse> call, @NonNull NGState state) {
                    if (callback != null) {
                        // Failure codes and messages come straight from NGState without any
                        // mapping.
                        callback.onError(state.code, state.msg);
                    }
                }
            });
        }
    }

    public void exitConversation(String id, final ErrorCallback<Void> callback) {
        NGCall<ExitV2Response> ngCall = ConversationServiceImpl.INSTANCE.exitConversation(id);

        if (MasoResultHelper.checkNetworkCall(ngCall, callback)) {
            ngCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            ngCall.asynExecCallbackOnUI(new NGStateCallback<ExitV2Response>() {
                @Override
                public void onSuccess(Call<ExitV2Response> call, ExitV2Response conversationExitResponse) {
                    if (callback != null) {
                        // A Void callback carries no payload, so null signals success.
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(Call<ExitV2Response> call, @NonNull NGState state) {
                    if (callback != null) {
                        callback.onError(state.code, state.msg);
                    }
                }
            });
        }
    }

    /**
     * Same flow as exitConversation, sent to the delete endpoint, with null passed on success.
     */
    public void deleteConversation(String id, final ErrorCallback<Void> callback) {
        NGCall<DeleteV2Response> ngCall = ConversationServiceImpl.INSTANCE.deleteConversation(id);

        if (MasoResultHelper.checkNetworkCall(ngCall, callback)) {

            ngCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            ngCall.asynExecCallbackOnUI(new NGStateCallback<DeleteV2Response>() {
                @Override
                public void onSuccess(Call<DeleteV2Response> call, DeleteV2Response conversationDeleteResponse) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(Call<DeleteV2Response> call, @NonNull NGState state) {
                    if (callback != null) {
                        callback.onError(state.code, state.msg);
                    }
                }
            });
        }
    }

    /**
     * Immutable result of a successful enter, holding the ids and type that the commander copies
     * into its reply bundle.
     */
    public static class ConversationHandle {

        public final String conversationId;

        public final String voiceChannelId;

        public final int conversationType;

        public ConversationHandle(String conversationId, String voiceChannelId, int conversationType) {
            this.conversationId = conversationId;
            this.voiceChannelId = voiceChannelId;
            this.conversationType = conversationType;
        }
    }

}
