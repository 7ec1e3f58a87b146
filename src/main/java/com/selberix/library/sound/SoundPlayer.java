/*
 * Plays short sound effects by tag. Builder collects tag-to-raw-resource pairs; build loads each
 * one into a single SoundPool and keeps the pool's sound id for each tag. Both play methods look
 * up that id, and the throttled play also tracks when each tag last played.
 */
package com.selberix.library.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects loaded once into a SoundPool and played by tag.
 */
public class SoundPlayer {

    private final SoundPool soundPool;

    private final Map<String, Integer> soundIds;

    /**
     * Last accepted play time per tag, on the elapsed-realtime clock; only the throttled play
     * reads or writes it, under its own lock.
     */
    private final Map<String, Long> lastPlayTimes = new HashMap<>();

    private SoundPlayer(SoundPool soundPool, Map<String, Integer> soundIds) {
        this.soundPool = soundPool;
        this.soundIds = soundIds;
    }

    /**
     * Plays the sound of the tag; an unknown tag plays nothing.
     */
    public void play(String tag) {
        Integer soundId = soundIds.get(tag);
        if (soundId != null) {
            // Plays at full left and right volume, priority 1, no loop (0) and normal rate (1f).
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * Plays the sound unless the same tag was played less than minIntervalMs ago.
     */
    public void play(String tag, long minIntervalMs) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastPlayTimes) {
            Long last = lastPlayTimes.get(tag);
            // Example with minIntervalMs 500: if the last accepted play was at 1000 and now is
            // 1300, then 300 < 500, so nothing plays. A call at 1600 plays, because 600 ≥ 500.
            if (last != null && now - last < minIntervalMs) {
                return;
            }
            // The time is stored only for accepted plays, so skipped calls do not extend the wait.
            // It is also stored for tags that have no sound.
            lastPlayTimes.put(tag, now);
        }
        play(tag);
    }

    public static class Builder {

        private final Context context;

        private final Map<String, Integer> rawIds = new HashMap<>();

        public Builder(Context context) {
            // Holding the application context keeps the builder from retaining an activity, since
            // build uses the context later.
            this.context = context.getApplicationContext();
        }

        public Builder add(String tag, int rawRes) {
            rawIds.put(tag, rawRes);
            return this;
        }

        public SoundPlayer build() {
            // There is one stream per registered tag, so each sound can play at once. An empty
            // builder still gets one stream.
            SoundPool pool = new SoundPool.Builder()
                    .setMaxStreams(Math.max(1, rawIds.size()))
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            Map<String, Integer> soundIds = new HashMap<>();
            for (Map.Entry<String, Integer> entry : rawIds.entrySet()) {
                // SoundPool's load returns the sound id that play needs.
                soundIds.put(entry.getKey(), pool.load(context, entry.getValue(), 1));
            }
            return new SoundPlayer(pool, soundIds);
        }
    }
}
