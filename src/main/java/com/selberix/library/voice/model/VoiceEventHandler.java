/*
 * Receives events from the dispatcher. Errors, audio quality, connection loss and route changes
 * arrive through onExtraCallback with the EXTRA codes below, and their args differ by type.
 */
package com.selberix.library.voice.model;

public interface VoiceEventHandler {
    int EXTRA_RESERVED_7 = 7;
    int EXTRA_RESERVED_8 = 8;
    int EXTRA_ERROR = 9;
    int EXTRA_AUDIO_QUALITY = 10;
    int EXTRA_CONNECTION_LOST = 13;
    int EXTRA_AUDIO_ROUTE_CHANGED = 18;

    void onUserMuteAudio(String uid, boolean muted);

    void onJoinChannelSuccess(String channel, String uid, int elapsed);

    void onUserOffline(String uid, int reason);

    void onChannelTokenChanged(String token);

    void onExtraCallback(int type, Object... args);

}
