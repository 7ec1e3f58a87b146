/*
 * Relays voice engine events to a changing set of handlers. The manager passes engineListener to
 * the engine's initApp. Each event method walks the current handler set and turns the listener
 * call into a handler call, reshaping some events into onJoinChannelSuccess, onUserOffline or the
 * generic onExtraCallback with a type code. Because the set is backed by a concurrent map,
 * handlers can be added or removed during delivery without a ConcurrentModificationException.
 * Token renewal goes through GameService, which passes the result to the engine's callback and
 * then to the handlers.
 */
package com.selberix.library.voice.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.voice.TokenCallback;
import com.selberix.library.voice.VoiceEventListener;
import com.selberix.wegame.core.game.GameService;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceEventDispatcher {
    private final Context context;
    private final VoiceSession session;
    // Used as a concurrent set; the values are unused.
    private final ConcurrentHashMap<VoiceEventHandler, Integer> handlers = new ConcurrentHashMap<>();

    public VoiceEventDispatcher(Context context, VoiceSession session) {
        this.context = context;
        this.session = session;
    }

    public void addEventHandler(VoiceEventHandler handler) {
        // A handler already present (by equals) keeps a single entry, so adding it twice does not
        // deliver events twice, and one remove drops it.
        this.handlers.put(handler, 0);
    }

    public void removeEventHandler(VoiceEventHandler handler) {
        this.handlers.remove(handler);
    }

    /**
     * Package-private so the manager in the same package can pass it to initApp.
     */
    final VoiceEventListener engineListener = new VoiceEventListener() {
        public void onUserMuteAudio(String uid, boolean muted) {
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                handler.onUserMuteAudio(uid, muted);
            }

        }

        // Stats are dropped here, and handlers never receive them.
        public void onVoiceStats(String json) {
        }

        public void onUserJoined(String uid, int elapsed) {
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // A remote user joining reaches handlers as onJoinChannelSuccess with an empty
                // channel name, not as a separate callback.
                handler.onJoinChannelSuccess("", uid, elapsed);
            }

        }

        public void onUserOffline(String uid, int reason) {
            Log.d("", "onUserOffline " + uid + " " + reason);
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                handler.onUserOffline(uid, reason);
            }

        }

        public void onLeaveChannel(String channelName) {
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // Leaving is reported as user "0" going offline with reason 0, whatever channel
                // name was given.
                handler.onUserOffline("0", 0);
            }

        }

        public void onError(int err) {
            Log.d("VoiceEngine", "onError " + err);
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // For example, error 17 reaches handlers as onExtraCallback(9, 17, "").
                handler.onExtraCallback(VoiceEventHandler.EXTRA_ERROR, err, "");
            }

        }

        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // The args arrive as uid, Integer quality, Short delay and Short lost, in that
                // order.
                handler.onExtraCallback(VoiceEventHandler.EXTRA_AUDIO_QUALITY, uid, quality, Short.valueOf(delay), Short.valueOf(lost));
            }

        }

        public void onConnectionLost() {
            Log.d("VoiceEngine", "onConnectionLost");
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // A lost connection is sent as type 13 with the single argument 3.
                handler.onExtraCallback(VoiceEventHandler.EXTRA_CONNECTION_LOST, 3);
            }

        }

        public void onConnectionInterrupted() {
            Log.d("VoiceEngine", "onConnectionInterrupted");
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();
            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // An interruption is sent exactly like a loss, so handlers cannot tell the two
                // apart.
                handler.onExtraCallback(VoiceEventHandler.EXTRA_CONNECTION_LOST, 3);
            }
        }

        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // uid is logged as an unsigned value
            Log.d("VoiceEngine", "onJoinChannelSuccess " + channel + " " + (uid & 0xffffffffL) + " " + elapsed);
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // The signed int uid is converted with String.valueOf, so handlers get a signed
                // form while the log above shows the unsigned one. For example, a uid of -1 is
                // logged as 4294967295 but handed on as "-1".
                handler.onJoinChannelSuccess(channel, String.valueOf(uid), elapsed);
            }

        }

        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d("VoiceEngine", "onRejoinChannelSuccess " + channel + " " + (uid & 0xffffffffL) + " " + elapsed);
        }

        public void onWarning(int warning) {
            Log.d("VoiceEngine", "onWarning " + warning);
        }

        public void onAudioRouteChanged(int routing) {
            Log.d("VoiceEngine", "onAudioRouteChanged " + routing);
            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

            while (iterator.hasNext()) {
                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                // Type 18 carries the route code as its only argument.
                handler.onExtraCallback(VoiceEventHandler.EXTRA_AUDIO_ROUTE_CHANGED, routing);
            }

        }

        public void renewToken(String channelName, final TokenCallback callback) {
            try {
                // The result string of this request is taken as the new token for the channel.
                GameService.getInstance().requestGameInfo(channelName, 1, new ErrorCallback<String>() {
                    public void onError(int errorCode, String error) {
                        // On failure only a log line is written, and the engine's callback is not
                        // called.
                        Log.e("VoiceEngine", error);
                    }

                    public void onResult(String token) {
                        // A null or empty token is ignored, so neither the engine nor the handlers
                        // hear of it.
                        if (!TextUtils.isEmpty(token)) {
                            // The engine receives the token before any handler's
                            // onChannelTokenChanged runs.
                            callback.callBack(token);
                            Iterator iterator = VoiceEventDispatcher.this.handlers.keySet().iterator();

                            while (iterator.hasNext()) {
                                VoiceEventHandler handler = (VoiceEventHandler) iterator.next();
                                handler.onChannelTokenChanged(token);
                            }
                        }

                    }
                });
            } catch (Exception exception) {
                // If the request itself throws, the trace is printed and no callback runs.
                exception.printStackTrace();
            }

        }
    };
}
