/*
 * Replaces Agora's RtcEngineImpl under Robolectric, so creating the engine, loading its native
 * libraries, joining and leaving a channel run no native code and instead append a line to calls.
 */
package com.selberix.wegame.business.game;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Agora's engine without its native library (which the JVM cannot load): records the channel calls made to it. */
@Implements(className = "io.agora.rtc.internal.RtcEngineImpl", isInAndroidSdk = false)
public class ShadowRtcEngine {
    /**
     * Static, so it is shared by every engine and test in the JVM and keeps its lines until
     * something clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context, String appId, IRtcEngineEventHandler handler) {
        calls.add("create " + appId);
    }

    @Implementation
    protected static boolean initializeNativeLibs() {
        // Reporting success lets the engine's construction go on as if the libraries had loaded.
        return true;
    }

    @Implementation
    protected int joinChannel(String token, String channel, String info, int uid) {
        // Joining channel room-1 as uid 10001 with token tok records "join room-1 10001 tok"; 0 is
        // returned as the call's result.
        calls.add("join " + channel + " " + uid + " " + token);
        return 0;
    }

    @Implementation
    protected int leaveChannel() {
        calls.add("leave");
        return 0;
    }
}
