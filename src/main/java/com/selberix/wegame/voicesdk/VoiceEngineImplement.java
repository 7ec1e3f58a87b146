/*
 * Adapts the RtcEngine voice SDK to the VoiceEngine interface and keeps a local view of the
 * current voice channel. startVoiceEngine must come first, because initApp passes the stored
 * context to RtcEngine.create. initApp creates the engine once and registers listeners;
 * setupChannel or joinChannel record the room, token, uid and role, and leaveChannel clears them.
 * SDK events arrive on mRtcEventHandler, which updates the join flag, room id, rough user count
 * and speaker statistics, then fans each event out to the registered VoiceEventListeners.
 * Microphone and speaker mute choices are persisted in the preferences group KEY_SP_VOICE.
 */
package com.selberix.wegame.voicesdk;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.voice.TokenCallback;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.VoiceEventListener;
import com.selberix.wegame.core.WegameCore;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceEngineImplement implements VoiceEngine {

    private static final String KEY_MICROPHONE_SETTING = "microphone";
    private static final String KEY_SPEAKER_SETTING = "speaker";
    private static final boolean VOICE_VALUE_DEFAULT = false;
    private static final String KEY_SP_VOICE = "voice_device_setting";

    protected Context mContext;
    private String appId;
    private String roomId;
    private String token;
    private long myUid;
    private int userRole;
    /**
     * Rough occupant count reported by getRoomUsers. It is 0 when not in a channel and 1 right
     * after joining or when a remote user goes offline. It becomes 2 once another user is seen, or
     * takes the number of speakers in the last non-empty volume report.
     */
    private int userList = 0;
    private boolean isInitSdk;
    protected RtcEngine mRtcEngine;
    private boolean isJoinedVoice;
    /**
     * Holds the 32-bit uids heard with volume above zero in the current channel; leaveChannel
     * empties it.
     */
    private HashMap<Integer, Boolean> mUserStatus = new HashMap<>();
    /**
     * Set once two distinct speakers have been recorded, so the active-channel event is logged at
     * most once per channel until leaveChannel resets it.
     */
    private boolean isActiveChannel = false;
    /**
     * Used as a concurrent set: the value is always 0, and adding the same listener twice keeps
     * one entry. The SDK callbacks can iterate the keys while listeners are added or removed.
     */
    private final ConcurrentHashMap<VoiceEventListener, Integer> mVoiceEngineEventHandler = new ConcurrentHashMap<>();

    @Override
    public void startVoiceEngine(Context context) {
        mContext = context;
    }

    @Override
    public void initApp(String appId, String token, VoiceEventListener eventListener) {
        // The listener is registered on every call, even when the engine already exists and the
        // rest is skipped.
        addEventHandler(eventListener);
        if (mRtcEngine == null) {
            this.appId = appId;
            try {
                mRtcEngine = RtcEngine.create(mContext, this.appId, mRtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
                // A creation failure is rethrown unchecked with the full stack trace in its
                // message, leaving mRtcEngine null but appId already stored.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_GAME);

            // Engine parameters are passed as JSON strings; the stream type is set to the value of
            // AudioManager.STREAM_MUSIC.
            mRtcEngine.setParameters("{\"che.audio.stream_type\":" + AudioManager.STREAM_MUSIC + "}");
            mRtcEngine.setParameters("{\"che.audio.audioMode\":0}");

            // Service Room VoiceUI  Listen for person who is speaking in current channel
            mRtcEngine.enableAudioVolumeIndication(2000, 3, false);
            isInitSdk = true;
        }
    }

    // re-creates the engine before joining when it has not been initialised yet
    private void initApp(String appId) {
        // This path applies only the channel profile, not the stream-type, audio-mode or
        // volume-indication settings of the public initApp, and it registers no listener.
        if (mRtcEngine == null) {
            this.appId = appId;
            try {
                mRtcEngine = RtcEngine.create(mContext, this.appId, mRtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_GAME);
            isInitSdk = true;
        }
    }

    @Override
    public boolean isEngineReady() {
        return isInitSdk;
    }

    @Override
    public void setupChannel(String token, long myUid, String roomId, int userRole) {
        this.roomId = roomId;
        this.token = token;
        this.myUid = myUid;
        this.userRole = userRole;
        isJoinedVoice = false;
        userList = 0;
    }

    @Override
    public void joinChannel(String token, long myUid, String roomId, int role, boolean isCache) {
        // appId is stored before RtcEngine.create is tried, so this retry runs only when an
        // earlier creation threw. A failure here is swallowed, and the join below then skips the
        // SDK call because mRtcEngine stays null.
        if (!isInitSdk && !TextUtils.isEmpty(appId)) {
            try {
                initApp(appId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A different room is left first; asking for the same room again sends a new join without
        // leaving.
        if (!TextUtils.isEmpty(this.roomId) && isJoinedVoice) {
            if (!this.roomId.equals(roomId)) {
                leaveChannel(this.roomId);
            }
        }

        this.token = token;
        this.roomId = roomId;
        this.userRole = role;
        this.myUid = myUid;

        // Counts only the local user until the SDK reports someone else.
        userList = 1;
        if (mRtcEngine != null) {
            // The cast keeps only the low 32 bits of the uid (4294967297L becomes 1), and an empty
            // string is passed as the optional info.
            mRtcEngine.joinChannel(token, this.roomId, "", (int) myUid);
        }
    }

    @Override
    public void reJoinChannel() {
        // rejoin
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(token) && myUid > 0) {
            joinChannel(token, myUid, roomId, userRole, true);
        }
    }

    @Override
    public boolean isSetupChannel(String channelId) {
        // A matching room is not enough: the token must also be non-empty for the channel to count
        // as set up.
        return !TextUtils.isEmpty(roomId) && channelId.equals(roomId) && !TextUtils.isEmpty(token);
    }

    @Override
    public void leaveChannel(String roomId) {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // Local state is reset right away instead of waiting for the SDK's onLeaveChannel
        // callback.
        isJoinedVoice = false;
        this.roomId = "";
        this.token = "";
        this.myUid = 0;
        this.userRole = 0;
        userList = 0;
        isActiveChannel = false;
        mUserStatus.clear();
    }

    @Override
    public void addEventHandler(VoiceEventListener handler) {
        mVoiceEngineEventHandler.put(handler, 0);
    }

    @Override
    public void removeEventHandler(VoiceEventListener handler) {
        mVoiceEngineEventHandler.remove(handler);
    }

    @Override
    public void setOutputToSpeaker(boolean enabled) {
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(enabled);
    }

    @Override
    public boolean getSpeakerMute() {
        // Reads the saved preference, defaulting to false, rather than asking the engine.
        return WegameCore.getInstance().getPreferences(KEY_SP_VOICE).getBoolean(KEY_SPEAKER_SETTING, VOICE_VALUE_DEFAULT);
    }

    @Override
    public void setSpeakerMute(boolean speakerMute) {
        // The choice is written synchronously with commit before it is applied, so it is kept even
        // when no engine exists yet.
        WegameCore.getInstance().getPreferences(KEY_SP_VOICE).edit().putBoolean(KEY_SPEAKER_SETTING, speakerMute).commit();
        if (mRtcEngine != null)
            mRtcEngine.muteAllRemoteAudioStreams(speakerMute);
    }

    @Override
    public void setMicrophoneMute(boolean microphoneMute) {
        WegameCore.getInstance().getPreferences(KEY_SP_VOICE).edit().putBoolean(KEY_MICROPHONE_SETTING, microphoneMute).commit();
        if (mRtcEngine != null)
            mRtcEngine.muteLocalAudioStream(microphoneMute);

        Log.d("", "onUserMuteAudio " + (myUid & 0xFFFFFFFFL) + " " + microphoneMute);
        for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
            // Listeners are told about the local mute change directly, with the full long uid as a
            // string.
            handler.onUserMuteAudio(String.valueOf(myUid), microphoneMute);
        }
    }

    @Override
    public boolean getMicrophoneMute() {
        return WegameCore.getInstance().getPreferences(KEY_SP_VOICE).getBoolean(KEY_MICROPHONE_SETTING, VOICE_VALUE_DEFAULT);
    }

    @Override
    public void setAutoSendStatus(boolean enabled) {

    }

    @Override
    public void setVolume(int volume) {
        mRtcEngine.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public void initDevice() {
        // Applies the saved microphone mute to the engine and routes audio away from the
        // speakerphone by default; onJoinChannelSuccess calls this on each join.
        boolean microphoneStatus = WegameCore.getInstance().getPreferences(KEY_SP_VOICE).getBoolean(KEY_MICROPHONE_SETTING, VOICE_VALUE_DEFAULT);
        mRtcEngine.muteLocalAudioStream(microphoneStatus);
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(false);
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void playBackgroundMusic(String path) {

    }

    @Override
    public void pauseChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudio();
        }
    }

    @Override
    public void resumeChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudio();
        }
    }

    @Override
    public void pauseBackgroundMusic() {

    }

    @Override
    public void resumeBackgroundMusic() {

    }

    @Override
    public String getCurrentRoomId() {
        return roomId;
    }

    @Override
    public boolean isJoinedRoom() {
        return isJoinedVoice;
    }

    @Override
    public void stopBackgroundMusic() {

    }

    /**
     * Field initialisers run at construction, so this handler exists before any initApp passes it
     * to RtcEngine.create.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The saved microphone state is reapplied first, so the mute takes effect in each
            // newly joined channel.
            initDevice();
            // The channel name reported by the SDK replaces the stored room id.
            roomId = channel;
            isJoinedVoice = true;
            if (myUid != uid) {
                userList = 2;
            }
            // Masking with 0xFFFFFFFFL logs the SDK's signed int uid as unsigned; for example, -1
            // is logged as 4294967295.
            Log.d("VoiceEngine", "onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d("VoiceEngine", "onRejoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
            // A rejoin only restores the joined flag and the count; listeners are not notified and
            // initDevice is not rerun.
            isJoinedVoice = true;
            if (myUid != uid) {
                userList = 2;
            }
        }

        @Override
        public void onWarning(int warn) {
            Log.d("VoiceEngine", "onWarning " + warn);
        }

        @Override
        public void onError(int err) {
            Log.d("VoiceEngine", "onError " + err);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onError(err);
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onAudioQuality(String.valueOf(uid), quality, delay, lost);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            Log.d("VoiceEngine", "onLastmileQuality " + quality);
        }

        @Override
        public void onConnectionLost() {
            Log.d("VoiceEngine", "onConnectionLost");
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            Log.d("VoiceEngine", "onConnectionInterrupted");
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onConnectionInterrupted();
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (speakers.length > 0) {
                // An empty report leaves the previous count in place.
                userList = speakers.length;
            }
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                for (AudioVolumeInfo speaker : speakers) {
                    // online user (who speaks): report as unmuted
                    Log.d("VoiceEngine", "onAudioVolumeIndication " + (myUid & 0xFFFFFFFFL) + " " +speaker.volume);
                    if (speaker.volume > 0 && speaker.uid > 0 && myUid != speaker.uid) {
                        handler.onUserMuteAudio(String.valueOf(speaker.uid), false);
                    }
                    // for statistics
                    if (speaker.volume > 0) {
                        // speaker is self
                        if (speaker.uid == 0) {
                            // The SDK reports the local speaker as uid 0, so it is stored under
                            // the local uid cut to 32 bits; for example, 3000000000L becomes
                            // -1294967296.
                            int myUid32 = (int) (myUid & 0xFFFFFFFFL);
                            mUserStatus.put(myUid32, true);
                        } else {
                            mUserStatus.put(speaker.uid, true);
                        }
                        // at least two users have spoken: mark the channel active and log it once
                        if (!isActiveChannel && mUserStatus.size() > 1) {
                            int counter = 0;
                            for (Map.Entry<Integer, Boolean> entry : mUserStatus.entrySet()) {
                                // Every stored value is true, so counter equals the map size. If
                                // the local user and uid 42 have both spoken, counter is 2 and one
                                // event is logged with counter "2".
                                counter = entry.getValue() ? counter + 1 : counter;
                            }

                            if (counter >= 2) {
                                isActiveChannel = true;
                                AcLogger.event("active_voice_channel").put("counter", String.valueOf(counter)).commit();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            Log.d("VoiceEngine", "onAudioRouteChanged " + routing);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onRequestToken() {
            Log.d("VoiceEngine", "onRequestToken for renew token");
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                // Each listener gets its own callback, and every callback that fires passes its
                // new token to mRtcEngine.renewToken.
                handler.renewToken(roomId, new TokenCallback() {
                    @Override
                    public void callBack(String token) {
                        mRtcEngine.renewToken(token);
                    }
                });
            }

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            Log.d("", "onLeaveChannel " + String.valueOf(stats.users));
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                // stats.users is forwarded as text before the joined flag is cleared.
                handler.onLeaveChannel(String.valueOf(stats.users));
            }
            isJoinedVoice = false;
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            Log.d("", "onRtcStats " + stats.toString());
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onVoiceStats(stats.toString());
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (myUid != uid) {
                // Any remote user leaving drops the count back to 1, the local user alone.
                userList = 1;
            }
            Log.d("", "onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onUserOffline(String.valueOf(uid), reason);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (myUid != uid) {
                userList = 2;
            }
            Log.d("", "onUserJoined " + (uid & 0xFFFFFFFFL) + " " + elapsed);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onUserJoined(String.valueOf(uid), elapsed);
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            if (myUid != uid) {
                userList = 2;
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            // A mute event from a uid other than the local one also counts as seeing another user.
            if (myUid != uid) {
                userList = 2;
            }
            Log.d("", "onUserMuteAudio " + (uid & 0xFFFFFFFFL) + " " + muted);
            for (VoiceEventListener handler : mVoiceEngineEventHandler.keySet()) {
                handler.onUserMuteAudio(String.valueOf(uid), muted);
            }
        }
    };

    @Override
    public int getRoomUsers() {
        // Returns the rough count kept in userList, not a value queried from the SDK.
        return userList;
    }

}
