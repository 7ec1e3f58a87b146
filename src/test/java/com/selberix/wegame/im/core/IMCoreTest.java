package com.selberix.wegame.im.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.protobuf.ByteString;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.core.listener.ConversationListener;
import com.selberix.wegame.im.core.listener.MessageSendListener;
import com.selberix.wegame.im.core.listener.ModelListener;
import com.selberix.wegame.im.core.listener.PacketListener;
import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.model.draft.DraftInfo;
import com.selberix.wegame.im.core.protocol.MessageProtos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IMCoreTest {

  private static final long ME = 11;
  private static final long PARTNER = 22;

  /** The server side of the "im" topic: acks each sent message, and the partner answers it. */
  private static class LoopbackConnection extends ConnectionHandler {
    int ackCode = 2000000;

    @Override
    public void reconnect() {
    }

    @Override
    public String encrypt(String traceId, byte[] data) {
      sendRequest(new Request2(traceId, ackCode, null, ackCode == 2000000 ? 1 : 2));
      if (ackCode != 2000000) {
        return traceId;
      }
      try {
        MessageProtos.SendMessage sent = MessageProtos.SendMessage.parseFrom(data);
        byte[] reply = MessageProtos.ReceivedMessage.newBuilder().setMessageId("r-" + traceId)
            .setSenderUid(sent.getTargetId()).setTargetId(sent.getSenderUid())
            .setChatType(sent.getChatType()).setContentType(1).setConversationType(2)
            .setConversationId(sent.getConversationId()).setTimestamp(System.currentTimeMillis())
            .setContent(ByteString.copyFromUtf8("re: " + sent.getContent().toStringUtf8()))
            .build().toByteArray();
        sendCommand(new IMCore.RawMessage("r-" + traceId, reply));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      return traceId;
    }
  }

  private static void await(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 5000;
    while (!done.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  private LoopbackConnection start() throws Exception {
    LoopbackConnection connection = new LoopbackConnection();
    IMCore.getInstance().init(IMConfig.builder().setContext(RuntimeEnvironment.getApplication())
        .setConnectionHandler(connection).setIgnoredCommands(new int[] {1})
        .setPushCommands(new int[] {1, 2, 3, 4}).build());
    IMCore.getInstance().login(ME);
    return connection;
  }

  private static MessageInfo text(String content) {
    MessageInfo message = new MessageInfo();
    message.setMessageId(IMCore.getInstance().getDatabaseName());
    message.setSenderUid(ME);
    message.setTargetId(PARTNER);
    message.setChatType(1);
    message.setConversationType(2);
    message.setConversationId("c1");
    message.setContentType(1);
    message.setContent(content);
    return message;
  }

  private static MessageList load(String conversationId) throws Exception {
    final AtomicReference<MessageList> loaded = new AtomicReference<>();
    IMCore.getInstance().loadMessages(conversationId, 20, new ProgressListener() {
      @Override
      public void onProgress(String id, int offset, int limit, long progress, MessageList list) {
        loaded.set(list);
      }
    });
    await(() -> loaded.get() != null);
    return loaded.get();
  }

  @Test
  public void sentMessageIsAckedAnsweredListedAndStored() throws Exception {
    start();
    final MessageList list = load("c1");
    final AtomicReference<MessageInfo> sent = new AtomicReference<>();
    IMCore.getInstance().sendMessage(text("hello"), new MessageSendListener() {
      @Override
      public void onSendSuccess(MessageInfo info) {
        sent.set(info);
      }

      @Override
      public void onSendFailure(MessageInfo info, int error, String reason) {
        throw new AssertionError("send failed " + error);
      }
    });
    await(() -> sent.get() != null && list.size() == 2);
    assertEquals(2, sent.get().getMessageState());
    assertEquals("re: hello", list.get(1).getContent());
    assertEquals(PARTNER, list.get(1).getSenderUid());

    final AtomicReference<ConversationList> conversations = new AtomicReference<>();
    IMCore.getInstance().loadConversationList(new PacketListener() {
      @Override
      public void onPacket(ConversationList list) {
        conversations.set(list);
      }
    });
    await(() -> conversations.get() != null);
    ConversationInfo conversation = (ConversationInfo) conversations.get().get(0);
    assertEquals(PARTNER, conversation.getTargetId());
    assertEquals("re: hello", conversation.getMessageContent());
    assertEquals(1, IMCore.getInstance().getUnreadCount());
    IMCore.getInstance().clearUnreadCount("c1");
    await(() -> IMCore.getInstance().getUnreadCount() == 0);

    // a new login reads both messages back from SQLite
    Thread.sleep(100);
    IMCore.getInstance().switchUser(ME);
    MessageList stored = load("c1");
    assertEquals(2, stored.size());
    assertEquals("hello", stored.get(0).getContent());
    assertEquals(2, stored.get(0).getMessageState());
  }

  @Test
  public void failedSendIsReportedResentAndDraftsOutliveLogin() throws Exception {
    LoopbackConnection connection = start();
    final MessageList list = load("c1");
    connection.ackCode = 5000100;
    final AtomicReference<Integer> error = new AtomicReference<>();
    MessageInfo message = text("hi");
    IMCore.getInstance().sendMessage(message, new MessageSendListener() {
      @Override
      public void onSendSuccess(MessageInfo info) {
      }

      @Override
      public void onSendFailure(MessageInfo info, int code, String reason) {
        error.set(code);
      }
    });
    await(() -> error.get() != null);
    assertEquals(5000100, (int) error.get());
    assertEquals(4, message.getMessageState());
    connection.ackCode = 2000000;
    IMCore.getInstance().resendMessage(message, null);
    await(() -> list.size() == 2 && message.getMessageState() == 2);

    IMCore.getInstance().saveDraft(new DraftInfo(1, PARTNER, 1, "draft"));
    Thread.sleep(100);
    IMCore.getInstance().logout();
    IMCore.getInstance().login(ME);
    final AtomicReference<DraftInfo> draft = new AtomicReference<>();
    IMCore.getInstance().loadDraft(1, PARTNER, new ModelListener() {
      @Override
      public void onModelChanged(DraftInfo model) {
        draft.set(model);
      }
    });
    await(() -> draft.get() != null);
    assertEquals("draft", draft.get().getContent());
    assertNotNull(draft.get());
  }

  @Test
  public void loveEntryAddsUnreadDeltasIsStoredAndPurged() throws Exception {
    start();
    final List<String> events = new CopyOnWriteArrayList<>();
    IMCore.getInstance().addConversationObserver(new ConversationListener() {
      @Override
      public void onConversationAdded(ConversationInfo info) {
        events.add("added " + info.getUnreadCount());
      }

      @Override
      public void onConversationUpdated(ConversationInfo info) {
        events.add("updated " + info.getUnreadCount());
      }

      @Override
      public void onConversationRemoved(ConversationInfo info) {
        events.add("removed");
      }
    });
    for (int i = 0; i < 2; i++) {
      ConversationInfo love = new ConversationInfo();
      love.setType(4);
      love.setConversationId("love");
      love.setMessageId("m" + i);
      love.setTargetId(ME);
      love.setTimestamp(1000 + i);
      love.setUnreadCount(1);
      IMCore.getInstance().saveConversation(love, IMCore.MergeMode.UNREAD_COUNT_DELTA);
    }
    await(() -> events.size() == 2);
    assertEquals("[added 1, updated 2]", events.toString());

    // stored: a new login lists it from SQLite
    Thread.sleep(100);
    IMCore.getInstance().switchUser(ME);
    final AtomicReference<ConversationList> conversations = new AtomicReference<>();
    IMCore.getInstance().loadConversationList(new PacketListener() {
      @Override
      public void onPacket(ConversationList list) {
        conversations.set(list);
      }
    });
    await(() -> conversations.get() != null);
    assertEquals(2, ((ConversationInfo) conversations.get().get(0)).getUnreadCount());
    IMCore.getInstance().clearUnreadCountByTarget(4, ME);
    await(() -> IMCore.getInstance().getUnreadCount() == 0);

    IMCore.getInstance().purgeMessages("love");
    await(() -> conversations.get().isEmpty() && events.contains("removed"));
  }
}
