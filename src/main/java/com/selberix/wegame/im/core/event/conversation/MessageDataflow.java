/*
 * Routes instant-messaging events into cached per-conversation message lists: outgoing sends,
 * locally inserted messages, received raw messages, send-status updates and history loads. The
 * lists live in a map keyed by conversation id, while messages still being sent and their
 * listeners sit in maps keyed by trace id. No path edits a list directly: each one posts event 48
 * with a SyncRequest, and applyChange then appends the message (flag 1) or refreshes it in place
 * (flag 3). A send registers the message as pending, encodes it and hands it to the transport. Its
 * outcome comes back as event 45, which handleFlagUpdate matches by trace id to set the final
 * state and call the send listener.
 */
package com.selberix.wegame.im.core.event.conversation;

import com.selberix.wegame.im.core.ConnectionHandler;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.listener.MessageHandler;
import com.selberix.wegame.im.core.listener.MessageSendListener;
import com.selberix.wegame.im.core.listener.MessageStateListener;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.api.MessageListener;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.core.event.MessageQueryResult;
import com.selberix.wegame.im.core.event.MessageSend;
import com.selberix.wegame.im.core.event.MessageUpdate;
import com.selberix.wegame.im.core.event.SendRequest;
import com.selberix.wegame.im.core.event.SyncRequest;
import com.selberix.wegame.im.core.protocol.ProtocolCodec;
import com.selberix.wegame.im.core.log.IMLogger;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * 消息收发数据流
 */
public class MessageDataflow extends BaseDataflowHandler {

  /**
   * Six seconds (1000 * 6 = 6000 ms); syncClock records no clock offset until this long after
   * login.
   */
  private static final long SYNC_THRESHOLD_MS = 1000 * 6;

  // 当前已加载的消息列表 <ConversationId, MessageList>
  private HashMap<String, MessageList> conversations = new HashMap<>(4);

  // 本地正在发送的消息，key为messageTraceId
  private HashMap<String, MessageInfo> pendingMessages = new HashMap<>(4);

  // 消息发送监听，key为messageTraceId
  private HashMap<String, MessageSendListener> sendCallbacks = new HashMap<>(4);

  // 消息本地插入监听，key为messageTraceId
  private HashMap<String, MessageHandler> insertCallbacks = new HashMap<>(4);

  // 网络连接管理
  private ConnectionHandler transport;
  // 消息打包管理
  private ProtocolCodec marshaller;
  // 当前支持的会话类型
  private Set<Integer> conversationTypes;
  // 当前支持的消息类型
  private Set<Integer> chatTypes;

  /**
   * Takes the transport and the accepted conversation and chat type sets from the context config;
   * isAcceptable checks every received message against the two sets. Each instance builds its own
   * ProtocolCodec.
   */
  public MessageDataflow(ImContext context) {
    super(context);

    transport = context.getConfig().getConnectionHandler();
    marshaller = new ProtocolCodec();
    conversationTypes = context.getConfig().getConversationTypes();
    chatTypes = context.getConfig().getChatTypes();
  }


  @Override
  public int[] getEventTypes() {
    // Each of these nine ids has a matching case in handle, so an id added here needs a case there
    // as well.
    return new int[] {2, 5, 43, 1, 46, 45, 4, 48, 47};
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void handle(int eventId, Object eventObj) {
    // The base handler runs first; ids with no case below are then ignored without error.
    super.handle(eventId, eventObj);

    switch (eventId) {
      case 43:
        MessageSend request = (MessageSend) eventObj;
        handleSend(request);
        break;
      case 1:
        MessageUpdate message = (MessageUpdate) eventObj;
        handleInsert(message);
        break;
      case 2:
        handleLoadMessages((SendRequest) eventObj);
        break;
      case 45:
        handleFlagUpdate((ConnectionHandler.Request2) eventObj);
        break;
      case 46:
        handleReceive((IMCore.RawMessage) eventObj);
        break;
      case 4:
        // All caches are cleared together. Pending send listeners are dropped without being called.
        conversations.clear();
        pendingMessages.clear();
        sendCallbacks.clear();
        insertCallbacks.clear();
        break;
      case 5:
        loadIfEmpty((String) eventObj);
        break;
      case 47:
        handleQueryResult((MessageQueryResult) eventObj);
        break;
      case 48:
        applyChange((SyncRequest) eventObj);
        break;
    }
  }

  /**
   * 更新已发送消息的状态
   */
  private void handleFlagUpdate(final ConnectionHandler.Request2 request) {
    // The log line reads result "SUCCESS" only when priority is 1, the same test that decides the
    // new state below.
    IMLogger.info(
        "Dataflow",
        "update message flag, traceId: %s, code: %d, msg: %s, result: %s",
        request.name,
        request.type,
        request.payload,
        request.priority == 1 ? "SUCCESS" : "NOT_SUCCESS");
    final MessageInfo message = pendingMessages.get(request.name);
    // Only messages registered in pendingMessages by handleSend are updated; a duplicate or late
    // status for the same trace id finds nothing and returns.
    if (message == null) {
      // 消息不存在，直接忽略
      return;
    }
    //更新发送状态
    pendingMessages.remove(request.name);
    // Any priority other than 1 counts as a failure, so a Request2 built with priority 2 marks the
    // message unsent.
    message.setMessageState(request.priority == 1
        ? MessageInfo.FLAG_STATE_SENT
        : MessageInfo.FLAG_STATE_UNSENT);
    MessageList conversation = getOrCreateConversation(message.getConversationId());
    sendOnMainWithParam(48, new SyncRequest(conversation, message,
        3));
    //回调发送监听
    final MessageSendListener listener = sendCallbacks.get(request.name);
    if (listener != null) {
      sendCallbacks.remove(request.name);
      // 异步回调
      postRunnable(new Runnable() {
        @Override
        public void run() {
          if (message.getMessageState() == MessageInfo.FLAG_STATE_SENT) {
            listener.onSendSuccess(message);
          } else {
            listener.onSendFailure(message, request.type, request.payload);
          }
        }
      });
    }
    // The status update and the send callback are already queued at this point, so an empty list
    // skips only the conversation-level notifications below.
    if (conversation.isEmpty()) { // 未加载，直接抛弃
      IMLogger.warn("Dataflow", "messageList is empty, abort update message flag: %s",
          request.name);
      return;
    }
    //消息是可见的，且是最新的消息，则通知会话列表更新会话
    if (isDisplayable(message)) {
      // Event 10 is sent only when this message is the newest entry, compared by reference rather
      // than by equality.
      MessageInfo lastMessage = conversation.get(conversation.size() - 1);
      if (lastMessage == message) {
        // 最后一条消息状态发生了变化，通知更新
        sendEventWithParam(10, message);
      }
      sendEventWithParam(23, message);
    }
  }

  /**
   * 应用消息列表变更
   */
  private void applyChange(final SyncRequest change) {
    // Flags other than 1 and 3 make no change to the list.
    switch (change.flag) {
      case 1:
        //消息增加的回调
        if (getService().getMessageListener() != null) {
          // The message listener sees the list before the new message is appended.
          getService().getMessageListener().onMessage(change.messages, change.message);
        }
        IMLogger.warn("Dataflow",
            "ADD message: %s",
            change.message);
        change.messages.add(change.message);
        break;
      case 3:
        IMLogger.warn("Dataflow",
            "UPDATE message: %s",
            change.message);
        change.messages.notifyItemChanged(change.message);
        break;
    }
  }

  private void handleLoadMessages(final SendRequest request) {
    boolean first = false;
    if (request.conversation == null) { // first time
      first = true;
    }
    MessageList conversation = getOrCreateConversation(request);
    request.conversation = conversation;
    // `first` is captured before getOrCreateConversation runs, because that call fills
    // `request.conversation`. Checking afterwards would always see a non-null list. The shortcut
    // applies only on a first request whose cached list already holds at least `request.limit`
    // messages; every other case asks for a load with event 42.
    if (first && conversation.size() >= request.limit) { // conversation already loaded.
      postRunnable(new Runnable() {
        @Override
        public void run() {
          //本地消息已有，直接回调消息加载完成
          if (request.listener != null) {
            request.listener.onProgress(request.conversationId, request.index, request.limit,
                0L, request.conversation);
          }
        }
      });
    } else { // 请求加载消息
      // The index from findFirstValidIndex is stored on the request so the event 42 handler knows
      // where loading should start.
      request.index = conversation.findFirstValidIndex();
      sendEventWithParam(42, request);
    }
  }

  /**
   * 处理收到的消息
   */
  private void handleReceive(IMCore.RawMessage msg) {
    MessageInfo conv = marshaller.decode(msg.data);
    if (conv == null) {
      IMLogger.warn("Dataflow",
          "Message >> receive message, but fail to unmarshall.");
      return;
    }
    // Falls back to the raw message id only when the decoded id is null or empty; the trace id
    // below is always replaced with the raw id.
    if (conv.getMessageId() == null || conv.getMessageId().length() == 0) {
      //消息的唯一ID
      conv.setMessageId(msg.id);
    }
    conv.setTraceId(msg.id);
    // Messages whose conversation type or chat type is outside the configured sets are logged and
    // dropped before any state change or notification.
    if (isAcceptable(conv)) {
      IMLogger.info("Dataflow",
          "Message >> receive message: %s",
          conv);
    } else {
      IMLogger.warn("Dataflow",
          "Message >> receive message, but abort: %s",
          conv);
      return;
    }
    // State rule shared with handleInsert: messages from the current user count as sent, a
    // conversation id equal to the context token counts as read, and every other message counts as
    // unread.
    if (conv.getSenderUid() == getContext().getCurrentUserId()) {
      conv.setMessageState(MessageInfo.FLAG_STATE_SENT);
    } else if (Objects.equals(getContext().getToken(), conv.getConversationId())) {
      conv.setMessageState(MessageInfo.FLAG_STATE_READ);
    } else {
      //是对方发来的消息
      conv.setMessageState(MessageInfo.FLAG_STATE_UNREAD);
    }
    // The clock offset is taken from the received message timestamp before listeners are notified.
    syncClock(conv.getTimestamp());
    //收到消息，通知状态监听
    notifyReceived(conv);
    MessageList conversation = getOrCreateConversation(conv.getConversationId());
    // 更新消息列表
    sendOnMainWithParam(48, new SyncRequest(conversation, conv,
        1));
    if (isDisplayable(conv)) {
      notifyIfNotFailed(conv);
      sendEventWithParam(8, conv);
    }
  }

  /**
   * 判断是否符合会话和消息类型
   */
  private boolean isAcceptable(MessageInfo msg) {
    return conversationTypes.contains(msg.getConversationType())
        && chatTypes.contains(msg.getChatType());
  }

  private void syncClock(long serverClock) {
    // Example: login at 0 and the message handled at 7000 ms, which is past 6000 ms. If the server
    // timestamp is 6500, the stored offset is 7000 - 6500 = 500.
    if (System.currentTimeMillis() - getContext().getLoginTime() > SYNC_THRESHOLD_MS) {
      long offset = System.currentTimeMillis() - serverClock;
      getContext().setLastSync(offset);
    }
  }

  /**
   * 发送消息
   */
  private void handleSend(MessageSend request) {
    final MessageInfo message = request.message;
    if (message == null) {
      return;
    }
    if (message.getConversationId() == null) {
      IMLogger.warn("Dataflow",
          "The message you send has no conversation id: %s",
          message);
      return;
    }
    // A resend keeps its original timestamp; only a first send is stamped with the current time.
    if (!request.resend) {
      message.setTimestamp(System.currentTimeMillis());
    }
    message.setMessageState(MessageInfo.FLAG_STATE_SENDING);
    // The trace id is the key for pendingMessages and sendCallbacks, so it must be set before
    // either put below. A caller-supplied trace id is kept.
    if (message.getTraceId() == null) {
      //消息唯一ID
      message.setTraceId(generateTraceId());
    }
    if (message.getMessageId() == null) {
      message.setMessageId(message.getTraceId());
    }
    pendingMessages.put(message.getTraceId(), message);
    final MessageSendListener listener = request.listener;
    if (listener != null) {
      sendCallbacks.put(message.getTraceId(), listener);
    }
    //通知状态监听
    notifyAdded(message);
    MessageList conversation = getOrCreateConversation(message.getConversationId());
    // 更新消息列表
    int operation = request.resend
        ? 3
        : 1;
    sendOnMainWithParam(48, new SyncRequest(conversation,
        message,
        operation));
    if (isDisplayable(message)) {
      sendEventWithParam(8, message);
    }
    SendHandler messageSender = request.sendHandler;
    // With a SendHandler, transmit runs only after its onSuccess; without one, the message is
    // transmitted at once.
    if (messageSender != null) {
      if (isDisplayable(message)) {
        notifyIfNotFailed(message);
      }
      //发送到会话，回调发送
      messageSender.send(message, new SendHandler.SendCallback() {

        @Override
        public void onSuccess() {
          transmit(message);
          if (isDisplayable(message)) {
            sendEventWithParam(10, message);
          }
        }

        @Override
        public void onFailure() {
          // 标记发送失败
          sendEventWithParam(45, new ConnectionHandler.Request2(
              message.getTraceId(),
              3,
              null,
              2
          ));
        }
      });
    } else { // 处理发送消息
      transmit(message);
    }
  }


  /**
   * 判断是否可以显示给用户
   */
  private boolean isDisplayable(MessageInfo message) {
    // Displayable means an index of 0 or more and a non-empty conversation id. A temporary
    // conversation is displayable only when the service allows temporary conversations.
    return !(message.getIndex() < 0
        || message.getConversationId() == null
        || message.getConversationId().length() == 0)
        && (!message.isTempConversation()
        || getService().isTempConversationAllowed());
  }

  /**
   * 插入本地消息
   */
  private void handleInsert(MessageUpdate request) {
    final MessageInfo message = request.message;
    if (message == null) {
      return;
    }
    if (message.getConversationId() == null) {
      IMLogger.warn("Dataflow",
          "The message you insert has no conversation id: %s",
          message);
      return;
    }
    // A positive caller timestamp is kept; zero or negative values are replaced with the current
    // time.
    if (message.getTimestamp() <= 0) {
      message.setTimestamp(System.currentTimeMillis());
    }
    if (message.getTraceId() == null) {
      message.setTraceId(generateTraceId());
    }
    if (message.getMessageId() == null) {
      message.setMessageId(message.getTraceId());
    }
    if (message.getSenderUid() == getContext().getCurrentUserId()) {
      message.setMessageState(MessageInfo.FLAG_STATE_SENT);
    } else if (Objects.equals(getContext().getToken(), message.getConversationId())) {
      message.setMessageState(MessageInfo.FLAG_STATE_READ);
    } else {
      message.setMessageState(MessageInfo.FLAG_STATE_UNREAD);
    }

    // The handler is put into insertCallbacks and taken out again further down in this same call,
    // so it is never left behind in the map.
    final MessageHandler listener = request.messageHandler;
    if (listener != null) {
      insertCallbacks.put(message.getTraceId(), listener);
    }

    notifyInserted(message);

    MessageList conversation = getOrCreateConversation(message.getConversationId());
    // 更新消息列表
    sendOnMainWithParam(48, new SyncRequest(conversation,
        message,
        1));
    //回调插入监听，在列表更新之后
    final MessageHandler inserted = insertCallbacks.remove(message.getTraceId());
    if (inserted != null) {
      postRunnable(new Runnable() {
        @Override
        public void run() {
          inserted.onMessage(message);
        }
      });
    }
    if (isDisplayable(message)) {
      notifyIfNotFailed(message);
      sendEventWithParam(8, message);
    }

    SendHandler handler = request.sendHandler;
    if (handler != null) {
      handler.send(message, new SendHandler.SendCallback() {

        @Override
        public void onSuccess() {
          final String cid = message.getConversationId();
          // The list is fetched again inside the callback because the callback may run after event
          // 4 has cleared the cache, which yields a new empty list.
          MessageList conversation = getOrCreateConversation(cid);
          sendOnMainWithParam(48, new SyncRequest(conversation,
              message,
              3));

          if (isDisplayable(message)) {
            notifyIfNotFailed(message);
            sendEventWithParam(10, message);
          }
        }

        @Override
        public void onFailure() {
          // 标记发送失败
          sendEventWithParam(45, new ConnectionHandler.Request2(
              message.getTraceId(),
              3,
              null,
              2
          ));
        }
      });
    }
  }

  /**
   * 生成调用ID
   */
  public static String generateTraceId() {
    // A random UUID with its four hyphens removed, giving a 32-character hexadecimal string.
    return UUID.randomUUID().toString().replace("-", "");
  }


  /**
   * 创建会话，并缓存
   */
  private MessageList getOrCreateConversation(String conversationId) {
    // A missing entry is created and cached, so any id, including null, gets a list back.
    MessageList list = conversations.get(conversationId);
    if (list == null) {
      list = new MessageList(conversationId);
      conversations.put(conversationId, list);
    }
    return list;
  }


  /**
   * Example: if the cache holds list A for "c1" and the request carries list B, B replaces A in
   * the cache. If neither exists, a new list is created and stored in both the cache and the
   * request.
   */
  private MessageList getOrCreateConversation(SendRequest request) {
    String conversationId = request.conversationId;
    MessageList list = conversations.get(conversationId);
    if (list == null) {
      if (request.conversation != null) {
        list = request.conversation;
      } else {
        list = new MessageList(conversationId);
        request.conversation = list;
      }

      conversations.put(conversationId, list);
    } else if (request.conversation != null && request.conversation != list) {
      // 请求携带的列表替换缓存中的列表
      list = request.conversation;
      conversations.put(conversationId, list);
    }
    return list;
  }

  /**
   * 移除会话
   *
   * @param conversationId 会话ID
   * @return 会话详情
   */
  private MessageList removeConversation(String conversationId) {
    return conversations.remove(conversationId);
  }

  /**
   * 消息状态不是失败时，通知外部更新会话
   */
  private void notifyIfNotFailed(MessageInfo message) {
    // Messages whose state equals 8 get no event 22.
    if (message.getMessageState() != 8) {
      sendEventWithParam(22, message);
    }
  }

  /**
   * 发送消息
   *
   * @param message 消息
   */
  private void transmit(MessageInfo message) {
    IMLogger.info("Dataflow",
        "Message >> outgoing message: %s", message);
    byte[] data = marshaller.encode(message);
    // A message that cannot be encoded is reported through event 45, like a SendHandler failure,
    // and is never passed to the transport.
    if (data == null) {
      sendEventWithParam(45, new ConnectionHandler.Request2(message.getTraceId(),
          5,
          null,
          2));
      return;
    }
    // The trace id is passed with the bytes so that the later status result can be matched back to
    // pendingMessages.
    transport.encrypt(message.getTraceId(), data);

    if (isDisplayable(message)) {
      sendEventWithParam(22, message);
    }
  }

  private void handleQueryResult(final MessageQueryResult result) {
    if (result != null) {
      MessageList list = getOrCreateConversation(result.conversationId);
      // Fetched messages go in at position 0, before the messages already in the list, and the
      // message listener sees them before the insert.
      if (result.messages != null && !result.messages.isEmpty()) {
        MessageListener messageListener = getService().getMessageListener();
        if (messageListener != null) {
          messageListener.onMessages(list, result.messages);
        }
        list.addAll(0, result.messages);
      }
      // Progress is reported even when no messages came back, so a caller waiting on the load is
      // still called.
      if (result.listener != null) {
        result.listener.onProgress(result.conversationId, result.index,
            result.limit, 0L, list);
      }
    }
  }

  // 移除缓存的会话，必要时查询最近会话
  private void loadIfEmpty(String conversationId) {
    // The cached list is always removed. Event 31 is skipped only when a cached list reports
    // isLastTempConversation as true.
    MessageList list = removeConversation(conversationId);
    if (list == null) {
      // not cached
      sendEventWithParam(31, conversationId);
      return;
    }
    if (!list.isLastTempConversation()) {
      sendEventWithParam(31, conversationId);
    }
  }


  /**
   * Checks the cached message list of the specified conversation.
   *
   * @param conversationId the id of the conversation you want check
   * @return the flag of the cached list, or false if the conversation is not cached.
   */
  public boolean hasMessages(String conversationId) {
    MessageList list = conversations.get(conversationId);
    // Returns true only when a list is cached for the id and that list reports
    // isLastTempConversation as true.
    return list != null && list.isLastTempConversation();
  }

  /**
   * 发送消息时，通知状态监听
   *
   * @param msg 消息
   */
  private void notifyAdded(MessageInfo msg) {
    // Null messages are ignored. With a null or empty observer set, nothing is called.
    if (msg != null) {
      Set<MessageStateListener> set = getContext().getStatusObservers();
      if (set != null && set.size() > 0) {
        for (MessageStateListener observer : set) {
          observer.onMessageRemoved(msg);
        }
      }
    }
  }

  /**
   * Same null and empty-set guards as notifyAdded, used only by the local insert path.
   */
  private void notifyInserted(MessageInfo msg) {
    if (msg != null) {
      Set<MessageStateListener> set = getContext().getStatusObservers();
      if (set != null && set.size() > 0) {
        for (MessageStateListener observer : set) {
          observer.onMessageUpdated(msg);
        }
      }
    }
  }

  /**
   * 接收消息时，通知状态监听
   *
   * @param msg 消息
   */
  private void notifyReceived(MessageInfo msg) {
    // Called by handleReceive after the state is set and before the list change is posted, so
    // observers see the final state.
    if (msg != null) {
      Set<MessageStateListener> set = getContext().getStatusObservers();
      if (set != null && set.size() > 0) {
        for (MessageStateListener observer : set) {
          observer.onMessageAdded(msg);
        }
      }
    }
  }
}
