/*
 * Sends analytics events for ranking entries. The show event's name depends on whether the entry
 * is a vitality ranking, and it carries the position, user id and like total. The like event
 * carries the type, the user id and a like flag.
 */
package com.selberix.wegame.rank.report;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.rank.model.RankEntry;
import com.selberix.wegame.rank.model.RankType;

public final class RankReport {

    private RankReport() {
    }

    public static void reportShow(RankEntry entry, int rank) {
        AcLogger.newEvent(entry.type == RankType.TYPE_VITALITY ? "dynamic_show" : "master_show")
                .put("rank", String.valueOf(rank))
                .put("uid2", String.valueOf(entry.userBrief.uid))
                .put("likenum", String.valueOf(entry.likeTotal))
                .commit();
    }

    /**
     * liketype is "0" when the entry's liked flag is set and "1" otherwise, read at the moment of
     * reporting.
     */
    public static void reportLike(RankEntry entry) {
        AcLogger.newEvent("rank_like")
                .put("ranktype", String.valueOf(entry.type))
                .put("uid2", String.valueOf(entry.userBrief.uid))
                .put("liketype", entry.liked ? "0" : "1")
                .commit();
    }
}
