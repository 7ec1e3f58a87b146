/*
 * Shared by the manager and the dispatcher: it holds the initApp credentials, the current room id
 * and the manager's creation time.
 */
package com.selberix.library.voice.model;

public class VoiceSession {
    public String appId;
    public String appKey;
    public String roomId;
    public long startTime;

    VoiceSession(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void clearRoomId() {
        this.roomId = null;
    }
}
