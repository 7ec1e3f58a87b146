package com.selberix.wegame.im.core.event;

import android.util.SparseArray;

/**
 * Names of the engine's event ids, for the debug log.
 */
public class EventNames {

  private static final SparseArray<String> NAMES = new SparseArray<>();

  static {
    String[] names = {
        "1", "insert message", "2", "load messages", "4", "login", "5", "clear cached messages",
        "8", "new message", "10", "last message state", "20", "merge conversation",
        "21", "store conversation", "22", "store message", "23", "store message state",
        "24", "query conversations", "25", "delete conversation", "26", "remove conversation",
        "29", "mark messages read", "31", "delete messages", "32", "query conversation id",
        "33", "store unread count", "34", "clear unread count", "36", "query drafts",
        "37", "update draft", "40", "store draft", "41", "delete draft", "42", "query messages",
        "43", "send message", "45", "message sent flag", "46", "receive message",
        "47", "messages loaded", "48", "sync message list", "49", "conversations loaded",
        "50", "drafts loaded"};
    for (int i = 0; i < names.length; i += 2) {
      NAMES.put(Integer.parseInt(names[i]), names[i + 1]);
    }
  }

  public static String getEventName(int eventId) {
    return NAMES.get(eventId, "unknown");
  }
}
