/*
 * Runs a self-repeating auto-advance loop on the Android message queue. scheduleNext posts a
 * delayed message. While enabled and with a callback set, handleMessage reads the callback's
 * index, advances it and schedules the next tick using the delay for the index read before
 * advancing. Turning enabled off or clearing the callback ends the loop at the next tick, since
 * nothing is rescheduled then.
 */
package com.selberix.wegame.business.game.ui;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

public class AutoPlayHandler extends Handler {

    boolean enabled = true;

    static final int MSG_AUTO_PLAY = 0x15444;
    long defaultDelay;
    PlayCallback callback;
    SparseIntArray delays;

    public AutoPlayHandler(final PlayCallback callback, final long defaultDelay) {
        this.callback = callback;
        this.defaultDelay = defaultDelay;
    }


    @Override
    public void handleMessage(final Message msg) {
        if (MSG_AUTO_PLAY == msg.what && enabled && null != callback) {
            int index = callback.getCurrentIndex();
            callback.advance();
            // Example: with delays mapping 3 to 2000, advancing from index 3 waits 2000 ms before
            // the following tick.
            scheduleNext(index);
        }
    }

    public void scheduleNext(int index) {
        sendEmptyMessageDelayed(MSG_AUTO_PLAY, delayFor(index));
    }

    // a positive per-index delay overrides the default one
    private long delayFor(final int index) {
        long delay = defaultDelay;
        if (null != delays) {
            // A missing index yields -1, so a missing index and any stored zero or negative value
            // fall back to defaultDelay.
            long custom = delays.get(index, -1);
            if (custom > 0) {
                return custom;
            }
        }
        return delay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallback(final PlayCallback callback) {
        this.callback = callback;
    }

    public void setDelays(final SparseIntArray delays) {
        this.delays = delays;
    }

    public interface PlayCallback {
        int getCurrentIndex();

        void advance();
    }
}
