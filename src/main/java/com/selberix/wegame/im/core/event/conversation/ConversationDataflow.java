package com.selberix.wegame.im.core.event.conversation;

import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.event.ConversationEvent;
import com.selberix.wegame.im.core.event.ConversationMerge;
import com.selberix.wegame.im.core.event.ConversationQuery;
import com.selberix.wegame.im.core.event.MessageEnvelope;
import com.selberix.wegame.im.core.listener.ConversationListener;
import com.selberix.wegame.im.core.listener.PacketListener;
import com.selberix.wegame.im.core.listener.SendStatusListener;
import com.selberix.wegame.im.core.model.draft.DraftInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The conversation list in memory, run on the main thread: kept live from new messages (8), their
 * sent state (10), saved conversations (20), removals (26), read marks (34) and drafts (37), filled
 * from the database (24 -> 49) and the stored drafts (36 -> 50). Every change is stored (21, 25,
 * 33) and told to the conversation and unread observers.
 */
public class ConversationDataflow extends BaseDataflowHandler {

  private final ConversationList conversations = ConversationList.createEmpty();

  private final List<PacketListener> packetListeners = new ArrayList<>(2);

  private final List<MessageEnvelope> draftRequests = new ArrayList<>(2);

  // the stored drafts, null until loaded for the current user
  private List<DraftInfo> drafts;

  public ConversationDataflow(ImContext context) {
    super(context);
  }

  @Override
  public int[] getEventTypes() {
    return new int[] {4, 8, 10, 20, 24, 26, 34, 37, 38, 49, 50};
  }

  public ConversationList getConversations() {
    return conversations;
  }

  @Override
  public void handle(int eventId, Object eventObj) {
    super.handle(eventId, eventObj);
    switch (eventId) {
      case 4:
        conversations.clear();
        drafts = null;
        break;
      case 8:
        onMessage((MessageInfo) eventObj);
        break;
      case 10: {
        MessageInfo message = (MessageInfo) eventObj;
        ConversationInfo info = conversations.getById(message.getConversationId());
        if (info != null && Objects.equals(info.getMessageId(), message.getMessageId())) {
          info.setMessageState(message.getMessageState());
          changed(info, false);
        }
        break;
      }
      case 20:
        merge((ConversationMerge) eventObj);
        break;
      case 24:
        if (eventObj != null) {
          packetListeners.add((PacketListener) eventObj);
        }
        break;
      case 26: {
        ConversationInfo info = conversations.getById((String) eventObj);
        if (info != null) {
          conversations.remove(info);
          for (ConversationListener listener : getService().getConversationObservers()) {
            listener.onConversationRemoved(info);
          }
          notifyUnread(info);
        }
        sendEventWithParam(25, eventObj);
        break;
      }
      case 34:
        clearUnread((ConversationQuery) eventObj);
        break;
      case 37:
        updateDraft((ConversationEvent) eventObj);
        break;
      case 38:
        draftRequests.add((MessageEnvelope) eventObj);
        if (drafts != null) {
          answerDraftRequests();
        } else {
          sendEventWithParam(36, null);
        }
        break;
      case 49:
        onLoaded((ConversationList) eventObj);
        break;
      case 50:
        @SuppressWarnings("unchecked") List<DraftInfo> loaded = (List<DraftInfo>) eventObj;
        drafts = loaded;
        for (DraftInfo draft : drafts) {
          applyDraft(draft, draft);
        }
        answerDraftRequests();
        break;
    }
  }

  private void onMessage(MessageInfo message) {
    ConversationInfo info = conversations.getById(message.getConversationId());
    boolean added = info == null;
    if (added) {
      info = new ConversationInfo();
      info.setConversationId(message.getConversationId());
    }
    long self = getContext().getCurrentUserId();
    info.setChatType(message.getChatType());
    if (message.getConversationType() != 0) {
      info.setType(message.getConversationType());
    }
    // the other side of the chat
    info.setTargetId(message.getSenderUid() == self ? message.getTargetId() : message.getSenderUid());
    info.setMessageIndex(message.getIndex());
    info.setMessageId(message.getMessageId());
    info.setMessageSenderUid(message.getSenderUid());
    info.setMessageContentType(message.getContentType());
    info.setMessageContent(message.getContent());
    info.setMessageState(message.getMessageState());
    info.setTimestamp(message.getTimestamp());
    if (message.getSenderUid() != self
        && !Objects.equals(getContext().getToken(), message.getConversationId())) {
      info.setUnreadCount(info.getUnreadCount() + 1);
    }
    if (added && drafts != null) {
      for (DraftInfo draft : drafts) {
        if (draft.getChatType() == info.getChatType() && draft.getTargetId() == info.getTargetId()) {
          setDraft(info, draft);
        }
      }
    }
    changed(info, added);
  }

  private void merge(ConversationMerge merge) {
    ConversationInfo info = conversations.getById(merge.conversation.getConversationId());
    boolean added = info == null;
    if (added) {
      info = merge.conversation;
    } else if (merge.mode == IMCore.MergeMode.UNREAD_COUNT_DELTA) {
      int unread = info.getUnreadCount() + merge.conversation.getUnreadCount();
      info.merge(merge.conversation);
      info.setUnreadCount(unread);
    } else {
      info.mergeFull(merge.conversation);
    }
    changed(info, added);
  }

  private void clearUnread(ConversationQuery query) {
    boolean found = false;
    for (ConversationInfo info : new ArrayList<ConversationInfo>(conversations)) {
      if (query.filter != null ? query.filter.accept(info)
          : Objects.equals(query.conversationId, info.getConversationId())) {
        found = true;
        if (info.getUnreadCount() != query.unreadCount) {
          info.setUnreadCount(query.unreadCount);
          conversations.notifyItemChanged(info);
          for (ConversationListener listener : getService().getConversationObservers()) {
            listener.onConversationUpdated(info);
          }
          notifyUnread(info);
        }
        sendEventWithParam(33, new ConversationQuery(info.getConversationId(), query.type, query.unreadCount));
      }
    }
    if (!found && query.conversationId != null) {
      sendEventWithParam(33, query);
    }
  }

  private void updateDraft(ConversationEvent event) {
    DraftInfo draft = event.draft;
    if (drafts != null) {
      for (int i = drafts.size() - 1; i >= 0; i--) {
        DraftInfo old = drafts.get(i);
        if (old.getChatType() == draft.getChatType() && old.getTargetId() == draft.getTargetId()) {
          drafts.remove(i);
        }
      }
      if (event.eventType == ConversationEvent.KIND_FIRST) {
        drafts.add(draft);
      }
    }
    applyDraft(event.eventType == ConversationEvent.KIND_FIRST ? draft : null, draft);
  }

  // sets (draft) or clears (null) the draft of the conversation with the key's chat type and target
  private void applyDraft(DraftInfo draft, DraftInfo key) {
    ConversationInfo info = conversations.findByTarget(key.getChatType(), key.getTargetId());
    if (info != null) {
      setDraft(info, draft);
      conversations.updateOrder(info);
      for (ConversationListener listener : getService().getConversationObservers()) {
        listener.onConversationUpdated(info);
      }
    }
  }

  private static void setDraft(ConversationInfo info, DraftInfo draft) {
    info.setDraftTimestamp(draft != null ? draft.getTimestamp() : 0);
    info.setDraftContentType(draft != null ? draft.getContentType() : 0);
    info.setDraftContent(draft != null ? draft.getContent() : null);
  }

  private void answerDraftRequests() {
    for (MessageEnvelope request : draftRequests) {
      DraftInfo found = null;
      for (DraftInfo draft : drafts) {
        if (draft.getChatType() == request.chatType && draft.getTargetId() == request.targetId) {
          found = draft;
        }
      }
      if (request.listener != null) {
        request.listener.onModelChanged(found);
      }
    }
    draftRequests.clear();
  }

  private void onLoaded(ConversationList loaded) {
    for (Object item : loaded) {
      ConversationInfo info = (ConversationInfo) item;
      if (!conversations.containsId(info.getConversationId())) {
        conversations.add(info);
        conversations.updateOrder(info);
        for (ConversationListener listener : getService().getConversationObservers()) {
          listener.onConversationAdded(info);
        }
      }
    }
    if (drafts == null) {
      sendEventWithParam(36, null);
    } else {
      for (DraftInfo draft : drafts) {
        applyDraft(draft, draft);
      }
    }
    List<PacketListener> listeners = new ArrayList<>(packetListeners);
    packetListeners.clear();
    for (PacketListener listener : listeners) {
      listener.onPacket(conversations);
    }
    notifyUnread(null);
  }

  // puts a new or changed conversation in order, tells the observers and stores it
  private void changed(ConversationInfo info, boolean added) {
    if (added) {
      conversations.add(info);
    }
    conversations.updateOrder(info);
    for (ConversationListener listener : getService().getConversationObservers()) {
      if (added) {
        listener.onConversationAdded(info);
      } else {
        listener.onConversationUpdated(info);
      }
    }
    sendEventWithParam(21, info.copy());
    notifyUnread(info);
  }

  private void notifyUnread(ConversationInfo info) {
    for (SendStatusListener listener : getService().getMessageObservers()) {
      listener.onSendStatus(info != null ? info.getConversationId() : null,
          info != null ? info.getType() : 0, info != null ? info.getTargetId() : 0,
          info != null ? info.getUnreadCount() : 0);
    }
  }
}
