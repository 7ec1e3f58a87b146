/*
 * Turns each public call into an event code plus a payload for the dispatcher, so callers never
 * touch the stores directly. init must run before any call that dispatches: it replaces the
 * config, builds a fresh context holding the status observers added so far, registers the two
 * dataflows and three store handlers, and starts the dispatcher. login or switchUser then set the
 * current user and mark the engine running, and logout clears both. Observer sets and send
 * handlers live in this singleton and carry over across inits.
 */
package com.selberix.wegame.im.core;

import com.selberix.wegame.im.core.api.MessageListener;
import com.selberix.wegame.im.core.api.SchedulerProvider;
import com.selberix.wegame.im.core.dispatch.Dispatcher;
import com.selberix.wegame.im.core.dispatch.scheduler.MainScheduler;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.Filter;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.core.event.ConversationEvent;
import com.selberix.wegame.im.core.event.ConversationMerge;
import com.selberix.wegame.im.core.event.ConversationQuery;
import com.selberix.wegame.im.core.event.MessageEnvelope;
import com.selberix.wegame.im.core.event.MessageRead;
import com.selberix.wegame.im.core.event.MessageSend;
import com.selberix.wegame.im.core.event.MessageSyncRequest;
import com.selberix.wegame.im.core.event.MessageUpdate;
import com.selberix.wegame.im.core.event.SendRequest;
import com.selberix.wegame.im.core.event.conversation.ConversationDataflow;
import com.selberix.wegame.im.core.event.conversation.MessageDataflow;
import com.selberix.wegame.im.core.event.handler.ContactHandler;
import com.selberix.wegame.im.core.event.handler.ConversationHandler;
import com.selberix.wegame.im.core.event.handler.MessageHandler;
import com.selberix.wegame.im.core.listener.ConversationListener;
import com.selberix.wegame.im.core.listener.MessageSendListener;
import com.selberix.wegame.im.core.listener.MessageStateListener;
import com.selberix.wegame.im.core.listener.ModelListener;
import com.selberix.wegame.im.core.listener.NotifyListener;
import com.selberix.wegame.im.core.listener.PacketListener;
import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.listener.SendStatusListener;
import com.selberix.wegame.im.core.model.draft.DraftInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The IM engine's entry: one dispatcher whose processors keep messages (MessageDataflow, on the
 * primary scheduler), conversations (ConversationDataflow, on the main thread) and the SQLite
 * stores (the handlers, on the secondary scheduler). Every call here becomes an event; results
 * come back on the main thread.
 */
public class IMCore {

  /**
   * Created eagerly. The fields below are filled by init, so the instance exists before the engine
   * does.
   */
  private static final IMCore INSTANCE = new IMCore();

  // answers before init, so a message decorator can be set first
  private IMConfig config = IMConfig.builder().build();

  /**
   * Null until init. switchUser, logout and setToken use it without a null check, so calling them
   * first throws NullPointerException.
   */
  private ImContext context;

  private Dispatcher dispatcher;

  private MessageDataflow messageDataflow;

  private ConversationDataflow conversationDataflow;

  /**
   * volatile so that isRunning on any thread sees the latest login or logout.
   */
  private volatile boolean running;

  /**
   * Kept here as well as in the context, so observers added before init, or before a later init,
   * are copied into each new context.
   */
  private final Set<MessageStateListener> statusObservers = new CopyOnWriteArraySet<>();

  /**
   * Held only in this set and exposed through getMessageObservers. Adding one does not touch the
   * context.
   */
  private final Set<SendStatusListener> messageObservers = new CopyOnWriteArraySet<>();

  private final Set<ConversationListener> conversationObservers = new CopyOnWriteArraySet<>();

  // the send handler of each message sent with one, by trace id, for a resend
  private final Map<String, SendHandler> sendHandlers = new ConcurrentHashMap<>();

  public static IMCore getInstance() {
    return INSTANCE;
  }

  /**
   * Synchronized so two inits cannot interleave. A second init builds a new context, dispatcher
   * and dataflows, while the observer sets and send handlers stay.
   */
  public synchronized void init(IMConfig newConfig) {
    // Keeps the filter of the config in use when the new one has none, for example a filter set on
    // the default config before init.
    if (newConfig.getMessageFilter() == null) {
      newConfig.setMessageFilter(config.getMessageFilter());
    }
    config = newConfig;
    context = new ImContext(config);
    // Observers registered before this init are copied in. Later ones reach both sets through
    // addStatusObserver.
    context.getStatusObservers().addAll(statusObservers);
    dispatcher = new Dispatcher();
    SchedulerProvider schedulers = config.getEventHandler();
    messageDataflow = new MessageDataflow(context);
    conversationDataflow = new ConversationDataflow(context);
    // The message dataflow takes the primary scheduler and the conversation dataflow the main
    // thread. The three store handlers share the one secondary scheduler.
    dispatcher.register(messageDataflow, schedulers.getPrimaryScheduler());
    dispatcher.register(conversationDataflow, new MainScheduler());
    com.selberix.wegame.im.core.dispatch.Scheduler store = schedulers.getSecondaryScheduler();
    dispatcher.register(new MessageHandler(context), store);
    dispatcher.register(new ConversationHandler(context), store);
    dispatcher.register(new ContactHandler(context), store);
    dispatcher.start();
  }

  public IMConfig getConfig() {
    return config;
  }

  public IMCore getEngine() {
    return this;
  }

  public Dispatcher getDispatcher() {
    return dispatcher;
  }

  public boolean isRunning() {
    return running;
  }

  /**
   * 0 both before init and after logout.
   */
  public long getCurrentUserId() {
    return context != null ? context.getCurrentUserId() : 0;
  }

  /**
   * switchUser runs first so the reconnect happens under the new user. The reconnect is skipped
   * when the config has no connection handler.
   */
  public void login(long uid) {
    switchUser(uid);
    if (config.getConnectionHandler() != null) {
      config.getConnectionHandler().reconnect();
    }
  }

  /**
   * The token is cleared so no conversation counts as open for the new user.
   */
  public void switchUser(long uid) {
    context.setCurrentUserId(uid);
    context.setToken(null);
    running = true;
    dispatcher.dispatch(4, uid);
  }

  /**
   * running is cleared first, then code 4 goes out with 0L, the same code switchUser sends with a
   * real uid.
   */
  public void logout() {
    running = false;
    context.setCurrentUserId(0);
    context.setToken(null);
    dispatcher.dispatch(4, 0L);
  }

  /**
   * Before init only the set holds the listener, until init copies it into the context.
   */
  public void addStatusObserver(MessageStateListener listener) {
    statusObservers.add(listener);
    if (context != null) {
      context.getStatusObservers().add(listener);
    }
  }

  public void addMessageObserver(SendStatusListener listener) {
    messageObservers.add(listener);
  }

  public void addConversationObserver(ConversationListener listener) {
    conversationObservers.add(listener);
  }

  public Set<SendStatusListener> getMessageObservers() {
    return messageObservers;
  }

  public Set<ConversationListener> getConversationObservers() {
    return conversationObservers;
  }

  // --- messages

  public void sendMessage(MessageInfo message, MessageSendListener listener) {
    sendMessage(message, listener, null);
  }

  /**
   * A message without a trace id gets a new one before the handler is stored. This lets
   * resendMessage find the handler again by that id.
   */
  public void sendMessage(MessageInfo message, MessageSendListener listener, SendHandler handler) {
    if (message.getTraceId() == null) {
      message.setTraceId(MessageDataflow.generateTraceId());
    }
    if (handler != null) {
      sendHandlers.put(message.getTraceId(), handler);
    }
    dispatcher.dispatch(43, new MessageSend(message, listener, handler));
  }

  // sends a failed message again, through the send handler of its first send
  public void resendMessage(MessageInfo message, MessageSendListener listener) {
    // A message with no trace id, or one first sent without a handler, is resent with a null
    // handler.
    SendHandler handler = message.getTraceId() != null ? sendHandlers.get(message.getTraceId()) : null;
    dispatcher.dispatch(43, new MessageSend(message, listener, handler, true));
  }

  public void insertMessage(MessageInfo message,
      com.selberix.wegame.im.core.listener.MessageHandler handler) {
    insertMessage(message, handler, null);
  }

  public void insertMessage(MessageInfo message,
      com.selberix.wegame.im.core.listener.MessageHandler handler, SendHandler sendHandler) {
    dispatcher.dispatch(1, new MessageUpdate(message, handler, sendHandler));
  }

  /**
   * Both loads use code 2 and -1. They differ only in the list passed: null here, the list already
   * held in loadMoreMessages.
   */
  public void loadMessages(String conversationId, int limit, ProgressListener listener) {
    dispatcher.dispatch(2, new SendRequest(conversationId, -1, limit, null, listener));
  }

  public void loadMoreMessages(MessageList list, int limit, ProgressListener listener) {
    dispatcher.dispatch(2, new SendRequest(list.getConversationId(), -1, limit, list, listener));
  }

  // unread (5) messages of the conversation from minIndex to maxIndex become read (6)
  public void markMessagesRead(String conversationId, int chatType, int minIndex, int maxIndex) {
    MessageSyncRequest request = new MessageSyncRequest();
    request.conversationId = conversationId;
    request.bizType = chatType;
    request.minIndex = minIndex;
    request.maxIndex = maxIndex;
    request.conditionStatus = MessageInfo.FLAG_STATE_UNREAD;
    request.targetStatus = MessageInfo.FLAG_STATE_READ;
    dispatcher.dispatch(29, request);
  }

  /**
   * Looks the conversation up by id with KIND_FIRST, while clearUnreadCountByTarget matches by
   * filter with KIND_SECOND. Both use code 34.
   */
  public void clearUnreadCount(String conversationId) {
    dispatcher.dispatch(34, new ConversationQuery(conversationId, ConversationQuery.KIND_FIRST, 0));
  }

  public void clearUnreadCountByTarget(final int type, final long targetId) {
    dispatcher.dispatch(34, new ConversationQuery(new Filter<ConversationInfo>() {
      @Override
      public boolean accept(ConversationInfo info) {
        // Accepts a conversation only when both its type and its target id equal the given ones.
        return info.getType() == type && info.getTargetId() == targetId;
      }
    }, ConversationQuery.KIND_SECOND, 0));
  }

  // drops the loaded messages of the conversation, and the stored ones unless it is temporary
  public void clearMessages(String conversationId) {
    dispatcher.dispatch(5, conversationId);
  }

  // removes the conversation and its messages
  public void purgeMessages(String conversationId) {
    // The store removal is dispatched before the code 5 clear, so the two events queue in that
    // order.
    clearStoredMessages(conversationId);
    dispatcher.dispatch(5, conversationId);
  }

  // removes the conversation from the list and the store
  public void clearStoredMessages(String conversationId) {
    dispatcher.dispatch(26, conversationId);
  }

  /**
   * false before init. Only conversations whose messages are already loaded in the message
   * dataflow count.
   */
  public boolean hasConversation(String conversationId) {
    return messageDataflow != null && messageDataflow.hasMessages(conversationId);
  }

  public long getLastSync() {
    return context != null ? context.getLastSync() : 0;
  }

  // a new unique id for a message made here
  public String getDatabaseName() {
    // Uses the same generator that gives trace ids to messages sent without one.
    return MessageDataflow.generateTraceId();
  }

  // --- conversations

  public void loadConversationList(PacketListener listener) {
    dispatcher.dispatch(24, listener);
  }

  // the unread count of all loaded conversations; read on the main thread
  public int getUnreadCount() {
    // Sums the unread counts of the loaded conversations, or returns 0 before init. Example: three
    // conversations with 2, 0 and 5 unread give 7.
    int count = 0;
    if (conversationDataflow != null) {
      for (Object info : conversationDataflow.getConversations()) {
        count += ((ConversationInfo) info).getUnreadCount();
      }
    }
    return count;
  }

  public void saveConversation(ConversationInfo info) {
    // Defaults to FULL, so the saved conversation's fields replace those held.
    saveConversation(info, MergeMode.FULL);
  }

  public void saveConversation(ConversationInfo info, MergeMode mode) {
    dispatcher.dispatch(20, new ConversationMerge(info, mode));
  }

  /**
   * The answer comes through the listener; this call returns nothing itself.
   */
  public void queryConversationId(int chatType, long targetId, NotifyListener listener) {
    dispatcher.dispatch(32, new MessageRead(chatType, targetId, listener));
  }

  // the conversation now open: its received messages count as read
  public void setToken(String conversationId) {
    context.setToken(conversationId);
  }

  // --- drafts

  public void loadDraft(int chatType, long targetId, ModelListener listener) {
    dispatcher.dispatch(38, new MessageEnvelope(chatType, targetId, listener));
  }

  /**
   * The draft is stored with code 40, then a KIND_FIRST conversation event goes out on code 37.
   * deleteDraft mirrors this with 41 and KIND_SECOND.
   */
  public void saveDraft(DraftInfo draft) {
    dispatcher.dispatch(40, draft);
    dispatcher.dispatch(37, new ConversationEvent(ConversationEvent.KIND_FIRST, draft));
  }

  public void deleteDraft(DraftInfo draft) {
    dispatcher.dispatch(41, draft);
    dispatcher.dispatch(37, new ConversationEvent(ConversationEvent.KIND_SECOND, draft));
  }

  // an "errorresp" for a sent message: {"code": int, "msg": string}
  public void onErrorResponse(String traceId, byte[] data) {
    // code stays 0 and msg null when the data is not JSON. Null data also lands in the catch, and
    // the events still go out after logging.
    int code = 0;
    String msg = null;
    try {
      JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
      // optInt gives 0 for a missing or non-numeric code. For example {"code":1001,"msg":"busy"}
      // gives 1001 and "busy", while {"code":"x"} gives 0.
      code = json.optInt("code");
      // The null fallback keeps a missing msg as null rather than an empty string.
      msg = json.optString("msg", null);
    } catch (Exception e) {
      com.selberix.wegame.im.core.log.IMLogger.warn("IMCore", e);
    }
    // The dispatch goes out before the ack listener is called, and both receive the same code and
    // msg.
    dispatcher.dispatch(45, new ConnectionHandler.Request2(traceId, code, msg, 2));
    if (config.getAckListener() != null) {
      config.getAckListener().onEvent(traceId, code, msg);
    }
  }

  // --- service settings read by the processors

  public MessageListener getMessageListener() {
    // Returns the config's message filter, which init carries over from the previous config when
    // the new one has none.
    return config.getMessageFilter();
  }

  /**
   * Always true in this class.
   */
  public boolean isTempConversationAllowed() {
    return true;
  }

  /**
   * Pairs an id with raw bytes. Both fields are final, and the array is held as passed, not
   * copied.
   */
  public static class RawMessage {

    public final String id;

    public final byte[] data;

    public RawMessage(String id, byte[] data) {
      this.id = id;
      this.data = data;
    }
  }

  /**
   * saveConversation without a mode uses FULL.
   */
  public enum MergeMode {
    // the saved conversation replaces the fields and the unread count
    FULL,
    // the saved conversation's unread count is added to the one held
    UNREAD_COUNT_DELTA
  }
}
