/*
 * Abstracts a voice chat engine: starting it, registering app credentials and a listener, joining,
 * pausing and leaving channels, and controlling audio output, microphone, volume and background
 * music. The manager calls startVoiceEngine and then initApp before it joins, and engine events
 * flow back through the listener passed to initApp.
 */
package com.selberix.library.voice;

import android.content.Context;

public interface VoiceEngine {
    void startVoiceEngine(Context context);

    void initApp(String appId, String appKey, VoiceEventListener listener);

    boolean isJoinedRoom();

    String getCurrentRoomId();

    void addEventHandler(VoiceEventListener listener);

    void removeEventHandler(VoiceEventListener listener);

    /**
     * The manager always passes false for flag and widens its int uid to long here.
     */
    void joinChannel(String token, long uid, String channelId, int role, boolean flag);

    void leaveChannel(String roomId);

    void pauseChannel();

    void resumeChannel();

    void reJoinChannel();

    void setupChannel(String token, long uid, String channelId, int role);

    boolean isSetupChannel(String channelId);

    int getRoomUsers();

    boolean isEngineReady();

    void setOutputToSpeaker(boolean enabled);

    boolean getMicrophoneMute();

    void setMicrophoneMute(boolean mute);

    boolean getSpeakerMute();

    void setSpeakerMute(boolean mute);

    void setVolume(int volume);

    int getVolume();

    void playBackgroundMusic(String path);

    void pauseBackgroundMusic();

    void resumeBackgroundMusic();

    void stopBackgroundMusic();

    void setAutoSendStatus(boolean enabled);

    void initDevice();

}
