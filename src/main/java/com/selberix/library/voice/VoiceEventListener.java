/*
 * Callbacks a voice engine raises for channel, user, audio and connection events. The dispatcher's
 * implementation fans them out to registered handlers, and renewToken expects the new token back
 * through the given callback.
 */
package com.selberix.library.voice;

public interface VoiceEventListener {
    void onUserMuteAudio(String uid, boolean muted);

    void onVoiceStats(String stats);

    void onUserJoined(String uid, int elapsed);

    void onUserOffline(String uid, int reason);

    void onLeaveChannel(String channelName);

    void onError(int errorCode);

    void onAudioQuality(String uid, int quality, short delay, short lost);

    void onConnectionLost();

    void onConnectionInterrupted();

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onAudioRouteChanged(int routing);

    void renewToken(String channelName, TokenCallback callback);
}
