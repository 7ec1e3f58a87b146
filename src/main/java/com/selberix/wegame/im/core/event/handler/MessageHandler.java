/*
 * Does message storage work for the current user through a MessageModel. Event 42 pages messages
 * and posts them as event 47, 22 stores a new message, 23 updates one message's status, 29 applies
 * a sync insert or a bulk status change, and 31 deletes a conversation's messages. onStart
 * suspends 42, 22, 23 and 29, and both event 4 and event 29 reload the user's messages and then
 * call resumeAll.
 */
package com.selberix.wegame.im.core.event.handler;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.event.MessageQueryResult;
import com.selberix.wegame.im.core.event.MessageSyncRequest;
import com.selberix.wegame.im.core.event.SendRequest;
import com.selberix.wegame.im.core.model.message.MessageModel;

import java.util.Collections;
import java.util.List;

public class MessageHandler extends BaseDatabaseHandler {

    private MessageModel messageStore;

    public MessageHandler(ImContext context) {
        super(context);
        messageStore = new MessageModel(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        suspendEvent(42);
        suspendEvent(22);
        suspendEvent(23);
        suspendEvent(29);
    }

    @Override
    public int[] getEventTypes() {
        return new int[]{42, 22, 31, 23, 29, 4};

    }

    @Override
    public void handle(int event, Object obj) {
        super.handle(event, obj);
        switch (event) {
            case 4: {
                // Loading comes before resumeAll, so the current user's data is in place before
                // the suspended event kinds are resumed.
                messageStore.loadForUser(getContext().getCurrentUserId());
                resumeAll();
                break;
            }
            case 42: {
                SendRequest request = (SendRequest) obj;
                query(request);
                break;
            }
            case 22: {
                MessageInfo message = (MessageInfo) obj; {
                    // An index of zero or below means none was assigned. For example, a message
                    // arriving with index 0 gets messageStore.nextIndex for its chat type before
                    // it is stored, while index 7 is kept as is.
                    if (message.getIndex() <= 0) {
                        message.setIndex(messageStore.nextIndex(message.getChatType()));
                    }
                    messageStore.addMessage(message, getContext().getCurrentUserId());
                }
                break;
            }
            case 23: {
                MessageInfo message = (MessageInfo) obj;
                // The single message is wrapped in a one-element list to reuse the list-based
                // status update.
                messageStore.updateMessageStatusList(Collections.singletonList(message), getContext().getCurrentUserId());
                break;
            }
            case 29: {
                MessageSyncRequest request = (MessageSyncRequest) obj;
                // A message present means insert it. Otherwise the fields, in order, are the
                // arguments of a bulk state change (see MessageSyncRequest).
                if (request.message != null){
                    messageStore.addMessage(request.message, getContext().getCurrentUserId());
                } else {
                    messageStore.updateMessageStatus(request.conversationId, request.bizType, request.minIndex, request.maxIndex, request.conditionStatus, request.targetStatus, getContext().getCurrentUserId());
                }
                // This runs after either branch, so the model is reloaded for the current user
                // before resumeAll.
                messageStore.loadForUser(getContext().getCurrentUserId());
                resumeAll();
                break;
            }
            case 31: {
                String conversationId = (String) obj;
                // The first argument is fixed at 1, the same value SendRequest.bizType starts
                // with.
                messageStore.deleteConversationMessages(1, conversationId, getContext().getCurrentUserId());
                break;
            }

        }
    }

    /**
     * Runs the query, then posts the rows as event 47. The request's listener becomes the result's
     * listener.
     */
    private void query(final SendRequest request) {
        List<MessageInfo> list = messageStore.queryMessages(request.bizType, request.conversationId, getContext().getCurrentUserId(), request.index, request.limit);
        MessageQueryResult result = new MessageQueryResult(request.bizType, request.conversationId, request.index, request.limit, list);
        result.listener = request.listener;
        sendOnMainWithParam(47, result);
    }
}
