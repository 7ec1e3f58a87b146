/*
 * Keeps notices up to date through two paths: pushes on the im channel and pulls from the server
 * since the last known notice. Both paths record the newest sendTime in lastNoticeTime and in the
 * im preferences, and pass only chatType 1 notices on to NoticeFetcher.dispatch. Account-state
 * notifications reload that time and schedule a pull, and the updating flag keeps a new pull from
 * starting while one is in flight. init must run once to register the push subscription and the
 * account observer.
 */
package com.selberix.wegame.im.notice;

import android.content.Context;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoticeManager implements INotifyListener {

    private static final String LAST_NOTICE_TIME_KEY = "notice_last_notice_time";

    private static final int PAGE_SIZE = 100;

    /**
     * Send time of the newest notice seen; 0 means none, which makes the next pull start from 0.
     */
    private long lastNoticeTime;

    private NoticeFetcher fetcher;

    /**
     * Set when a pull starts and cleared in both the error and the result callback.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    public NoticeManager() {
        this.fetcher = new NoticeFetcher();
    }

    public void init(Context context) {
        Logger.info("IM >> notice >> init.");
        // Without a logged-in user the time stays 0 until an account-state notification loads it.
        if (AccountHelper.isLoggedIn()) {
            lastNoticeTime = loadLastNoticeTime();
        }

        registerPushListener();

        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
    }

    private void registerPushListener() {
        ChannelManager.getInstance().subscribe("im", new String[]{"notice"}, new PacketFilter() {
            @Override
            public boolean accept(ChannelMessage pkt) {
                String payload = null;

                try {
                    payload = new String(pkt.getData());
                } catch (Exception e) {
                    Logger.warn(e);
                }

                NoticeInfo noticeInfo = JsonUtils.fromJson(payload, NoticeInfo.class);
                if (noticeInfo != null) {
                    Logger.debug("IM >> notice >> receive: %s", noticeInfo);
                    // The time is saved before the chatType check, so an ignored notice still
                    // moves the watermark forward.
                    saveLastNoticeTime(noticeInfo.sendTime);
                    if (noticeInfo.chatType == 1) {
                        // The receiver is always overwritten with the current user's uid before
                        // dispatch.
                        noticeInfo.targetId = AccountHelper.getLoginInfo().uid;
                        fetcher.dispatch(noticeInfo);
                    } else {
                        Logger.warn("IM >> notice >> ignore non single chat notice: %s", noticeInfo);
                    }
                } else {
                    Logger.warn("IM >> notice >> Error to parse notice push: %s", payload);
                }
                return false;
            }
        });
    }

    public void syncNotices() {

        if (!AccountHelper.isLoggedIn()) {
            Logger.warn("IM >> notice >> update abort, because user haven't login yet.");
            return;
        }

        if (updating.get()) {
            return;
        }

        updating.set(true);

        final long now = System.currentTimeMillis();
        // Starting one past the stored time avoids fetching the newest known notice again: a
        // stored 1000 gives 1001, and none gives 0.
        final long beginTime = lastNoticeTime > 0 ? 1 + lastNoticeTime : 0;

        Logger.info("IM >> notice >> update from: %d", beginTime);

        fetcher.fetchNotices(beginTime, now, PAGE_SIZE, new ErrorCallback<List<NoticeInfo>>() {
            @Override
            public void onError(int code, String message) {
                updating.set(false);
            }

            @Override
            public void onResult(List<NoticeInfo> list) {
                if (!list.isEmpty()) {
                    // Sorting by sendTime puts the newest last: times 30, 10, 20 become 10, 20, 30
                    // and 30 is saved.
                    Collections.sort(list, new SendTimeComparator());
                    NoticeInfo lastNoticeInfo = list.get(list.size() - 1);
                    saveLastNoticeTime(lastNoticeInfo.sendTime);
                }

                if (WegameCore.getInstance().isDebuggable()) {
                    dumpNotices(list);
                }

                // Notices are dispatched in ascending sendTime order; other chat types are logged
                // and skipped.
                for (NoticeInfo info : list) {
                    if (info.chatType == 1) {
                        fetcher.dispatch(info);
                    } else {
                        Logger.warn("IM >> notice >> ignore non single chat notice: %s", info);
                    }
                }

                // The flag is cleared only after all dispatches, so a new sync waits for this
                // batch.
                updating.set(false);
            }
        });
    }

    private long loadLastNoticeTime() {
        long time = WegameCore.getInstance().getUserPreferences("im").getLong(LAST_NOTICE_TIME_KEY, 0);
        Logger.debug("IM >> notice >> load last notice time: %d", time);
        return time;
    }

    /**
     * The time only moves forward: with 1000 stored, saving 900 or 1000 changes nothing. apply
     * writes the preference in the background.
     */
    private void saveLastNoticeTime(long time) {
        if (time > this.lastNoticeTime) {
            this.lastNoticeTime = time;
            Logger.debug("IM >> notice >> save last notice time: %d", time);
            WegameCore.getInstance().getUserPreferences("im").edit().putLong(LAST_NOTICE_TIME_KEY, time).apply();
        }
    }

    /**
     * Clears both the in-memory time and the stored key, so the next sync starts from 0.
     */
    public void reset() {
        lastNoticeTime = 0;
        WegameCore.getInstance().getUserPreferences("im").edit().remove(LAST_NOTICE_TIME_KEY).apply();
    }

    private void dumpNotices(List<NoticeInfo> list) {
        Logger.trace("IM >> notice >> dump: ");
        for (NoticeInfo item : list) {
            Logger.trace("    - %s", item);
        }
        Logger.trace("IM >> notice >> end of dump");
    }

    @Override
    public void onNotify(NotifyMessage message) {
        if ("notify_account_state_changed".equals(message.name)) {
            // On login the stored time is reloaded and a sync is scheduled after a delay of 1000.
            if (AccountHelper.isLoggedIn()) {
                lastNoticeTime = loadLastNoticeTime();
                ThreadHelper.schedule(1000, new Runnable() {
                    @Override
                    public void run() {
                        syncNotices();
                    }
                });
            } else {
                // On logout only the in-memory value is cleared; the stored key stays for the next
                // login.
                lastNoticeTime = 0;
            }
        }
    }

    /**
     * Raw Comparator that casts both sides to NoticeInfo and orders them by sendTime ascending;
     * Long.compare avoids the overflow a subtraction could give.
     */
    private static class SendTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSendTime((NoticeInfo) lhs, (NoticeInfo) rhs);
        }

        public int compareSendTime(NoticeInfo lhs, NoticeInfo rhs) {
            return Long.compare(lhs.sendTime, rhs.sendTime);
        }
    }
}
