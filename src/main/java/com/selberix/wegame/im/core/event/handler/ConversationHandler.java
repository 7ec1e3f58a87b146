/*
 * Does conversation storage work for the current user through a ConversationModel, keyed by event
 * number. Event 21 adds or updates a conversation, 25 deletes one by id, 24 loads the list and
 * posts it as event 49, 32 looks up a conversation id for a MessageRead, and 33 writes an unread
 * count. onStart suspends 21, 24 and 33, and event 4 calls resumeAll; 25 and 32 are never
 * suspended here.
 */
package com.selberix.wegame.im.core.event.handler;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.event.ConversationQuery;
import com.selberix.wegame.im.core.event.MessageRead;
import com.selberix.wegame.im.core.model.conversation.ConversationModel;

import java.util.LinkedList;
import java.util.List;

public class ConversationHandler extends BaseDatabaseHandler{

    private ConversationModel conversationStore;

    public ConversationHandler(ImContext context) {
        super(context);
        conversationStore = new ConversationModel(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        suspendEvent(21);
        suspendEvent(24);
        suspendEvent(33);
    }

    @Override
    public int[] getEventTypes() {
        return new int[]{21, 25, 24, 33, 32, 4};

    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void handle(int event, Object obj) {
        // Unlike the other handlers, this one does not call super.handle, so these events get no
        // debug log line.
        switch (event) {
            case 4: {
                resumeAll();
                break;
            }
            case 21: {
                ConversationInfo conversation = (ConversationInfo) obj;
                conversationStore.addOrUpdate(conversation, getContext().getCurrentUserId());
                break;
            }
            case 25: {
                String conversationId = (String) obj;
                conversationStore.deleteConversation(conversationId, getContext().getCurrentUserId());
                break;
            }
            case 24: {
                List<ConversationInfo> list = conversationStore.queryConversationList(getContext().getCurrentUserId());
                // A null result from the model becomes an empty list, so event 49 always carries a
                // ConversationList, possibly an empty one.
                if (null == list){
                    list = new LinkedList<>();
                }
                ConversationList conversationList = new ConversationList(list);
                sendOnMainWithParam(49, conversationList);
                break;
            }
            case 32: {
                final MessageRead read = (MessageRead) obj;
                // The query runs on the handler's thread. Only the listener callback is posted.
                final String result = conversationStore.queryConversationId(read.chatType, read.targetId, getContext().getCurrentUserId());
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // result and read are final so that the anonymous Runnable can capture
                        // them.
                        read.listener.onNotify(read.chatType, read.targetId, result);
                    }
                });
                break;
            }
            case 33:{
                ConversationQuery query = (ConversationQuery)obj;
                // Only conversationId and unreadCount are read; a query built with the Filter
                // constructor arrives here with a null id.
                conversationStore.updateUnreadCount(query.conversationId, query.unreadCount, getContext().getCurrentUserId());
                break;
            }
        }

    }

}
