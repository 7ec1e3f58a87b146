/*
 * Owns one voice engine for an app and keeps the session state in step with the engine calls. The
 * constructor creates the session with the app credentials, plus an event dispatcher that shares
 * that session. start must be given an engine before joinChannel is called, because that method
 * uses the engine without a null check; leave, pause and resume skip the engine when none is set.
 * The session's roomId is set on join and cleared on leave.
 */
package com.selberix.library.voice.model;

import android.content.Context;
import android.util.Log;

import com.selberix.library.voice.VoiceEngine;

public class VoiceEngineManager {
    private final Context context;
    private final VoiceEventDispatcher dispatcher;
    private VoiceEngine engine;
    private boolean started;
    private VoiceSession session;

    public void start(VoiceEngine voiceEngine, Context context) {
        this.engine = voiceEngine;
        engine.startVoiceEngine(context);
        // initApp reads the credentials from the session and routes the engine's events to the
        // dispatcher's listener, which is how dispatcher handlers receive them.
        this.engine.initApp(this.session.appId, this.session.appKey, this.dispatcher.engineListener);
        this.started = true;
        Log.d("VoiceEngine", "start to run");
    }

    public final void joinChannel(String token, String roomId, int uid, int role) {
        engine.joinChannel(token, uid, roomId, role, false);
        this.session.roomId = roomId;
        Log.d("VoiceEngine", "joinChannel " + roomId + " " + uid);
    }

    public final void leaveChannel(String roomId) {
        if (engine != null && this.engine.isJoinedRoom()) {
            this.engine.leaveChannel(roomId);
        }

        // The room id is cleared even when no room was joined or no engine exists.
        this.session.clearRoomId();
        Log.d("VoiceEngine", "leaveChannel " + roomId);
    }

    public final void exit() {
        this.started = false;
        Log.d("VoiceEngine", "exit() > start");
        Log.d("VoiceEngine", "exit() > end");
    }

    public final void pauseChannel() {
        if (engine != null && this.engine.isJoinedRoom()) {
            this.engine.pauseChannel();
        }

    }

    public final void resumeChannel() {
        if (engine != null) {
            this.engine.resumeChannel();
        }

    }

    public VoiceEngineManager(Context context, String appId, String appKey) {
        this.context = context;
        this.session = new VoiceSession(appId, appKey);
        this.session.startTime = System.currentTimeMillis();
        this.dispatcher = new VoiceEventDispatcher(this.context, this.session);
    }

    public final VoiceSession getSession() {
        return this.session;
    }

    public VoiceEventDispatcher getDispatcher() {
        return this.dispatcher;
    }

    public VoiceEngine getEngine() {
        return engine;
    }

    public VoiceEngine getRtcEngine() {
        return getEngine();
    }

    public VoiceEventDispatcher getEventHandler() {
        return getDispatcher();
    }

    public final VoiceSession getConfig() {
        return getSession();
    }
}
