/*
 * Keeps one process-wide SoundPlayer that maps the event tag constants to raw sound resources.
 * init must run first; until then, play and playTimed do nothing. init also installs a global
 * pull-to-refresh handler that plays the refresh-ready sound when a refresh begins.
 */
package com.selberix.wegame.core.sound;

import android.content.Context;
import android.view.View;

import com.selberix.library.sound.SoundPlayer;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.uikit.widget.ptr.PtrHandler;
import com.selberix.wegame.core.R;

public class SoundManager {


    /**
     * Tags passed to play; init registers each of these with one sound, and any other tag is
     * passed to the player unchanged.
     */
    public static final String EVENT_GAME_START = "game_start";
    public static final String EVENT_GAME_LOSE = "game_lose";
    public static final String EVENT_GAME_DRAW = "game_draw";
    public static final String EVENT_GAME_VICTORY = "game_victory";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_MATCH_SUCCESS = "match_success";
    public static final String EVENT_MIC_CLOSED = "mic_closed";
    public static final String EVENT_MIC_OPENED = "mic_opened";
    public static final String EVENT_OPEN_MIC = "open_mic";
    public static final String EVENT_REFRESH_READY = "refresh_ready";

    /**
     * Null until init runs; because it is static, calling init again replaces it for all callers.
     */
    private static SoundPlayer player;

    /**
     * 初始化音效，并为下拉刷新设置全局音效回调。
     */
    public static void init(Context context) {
        player = new SoundPlayer.Builder(context)
                .add(EVENT_GAME_START, R.raw.sound_game_start)
                .add(EVENT_GAME_LOSE, R.raw.sound_game_lose)
                .add(EVENT_GAME_DRAW, R.raw.sound_game_draw)
                .add(EVENT_GAME_VICTORY, R.raw.sound_game_victory)
                .add(EVENT_CLICK, R.raw.sound_click)
                .add(EVENT_MATCH_SUCCESS, R.raw.sound_match_success)
                .add(EVENT_MIC_CLOSED, R.raw.sound_mic_closed)
                .add(EVENT_MIC_OPENED, R.raw.sound_mic_opened)
                .add(EVENT_OPEN_MIC, R.raw.sound_open_mic)
                .add(EVENT_REFRESH_READY, R.raw.sound_refresh_ready)
                .build();

        // The handler allows a refresh every time and only adds a sound when the refresh begins.
        PtrFrameLayout.setGlobalPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                play(EVENT_REFRESH_READY);
            }
        });
    }

    /**
     * 播放指定的音效。
     */
    public static void play(String eventTag) {
        if (null != player) {
            player.play(eventTag);
        }
    }

    /**
     * 播放指定的音效，两次（相同）音效播放有时间间隔要求。
     */
    public static void playTimed(String eventTag, long minInterval) {
        if (null != player) {
            // The interval is passed through unchanged; no timing is tracked in this class.
            player.play(eventTag, minInterval);
        }
    }

}
