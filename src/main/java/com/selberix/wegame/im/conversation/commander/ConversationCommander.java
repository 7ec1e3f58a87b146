/*
 * Answers the framework's enter_conversation and exit_conversation messages by reading arguments
 * from the message bundle, calling ConversationModel, and reporting back through the message's
 * result listener. Each reply bundle carries a boolean result. On failure it adds errorCode and
 * errorMessage, and a successful enter adds the conversation id, type and voice channel id. One
 * ConversationModel, created in the constructor, serves both handlers.
 */
package com.selberix.wegame.im.conversation.commander;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.im.conversation.model.ConversationModel;

public class ConversationCommander extends BaseModuleComponent {

    private ConversationModel conversationModel;

    public ConversationCommander() {
        conversationModel = new ConversationModel();
    }

    @Subscribe(tag = "enter_conversation")
    public void enter(GMessage message) {
        // With no bundle the request is dropped and the listener is never called, so a caller
        // waiting on a reply gets none.
        if (message.bundleData != null) {
            // Bundle getters return 0 for a missing key, so an absent type or targetId is sent to
            // the server as 0.
            final int type = message.bundleData.getInt("type");
            long targetId = message.bundleData.getLong("targetId");

            // The listener is captured in a final local so the asynchronous callbacks can use it.
            // With a null listener the server call still runs, but its outcome is discarded.
            final IResultListener listener = message.resultListener;

            conversationModel.enterConversation(type, targetId, new ErrorCallback<ConversationModel.ConversationHandle>() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", false)
                                .put("errorCode", errorCode)
                                .put("errorMessage", errorMessage)
                                .build());
                    }
                }

                @Override
                public void onResult(ConversationModel.ConversationHandle handle) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", true)
                                .put("conversationId", handle.conversationId)
                                .put("conversationType", handle.conversationType)
                                .put("voiceChannelId", handle.voiceChannelId)
                                .build());
                    }
                }
            });
        }
    }

    @Subscribe(tag = "exit_conversation")
    public void exit(GMessage message) {
        if (message.bundleData != null) {
            // getString yields null for a missing key, and that null id is passed on to the exit
            // call unchanged.
            final String id = message.bundleData.getString("id");


            final IResultListener listener = message.resultListener;
            conversationModel.exitConversation(id, new ErrorCallback<Void>() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", false)
                                .put("errorCode", errorCode)
                                .put("errorMessage", errorMessage)
                                .build());
                    }
                }

                @Override
                public void onResult(Void result) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", true)
                                .build());
                    }
                }
            });
        }
    }
}
