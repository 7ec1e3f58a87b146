/*
 * Mutable leaderboard row model; score means game time or win total by type, and exposed stops
 * repeat show reports.
 */
package com.selberix.wegame.rank.model;

import com.selberix.wegame.user.open.dto.UserBriefDTO;

/**
 * 排行榜view bean
 */
public class RankEntry {
    public int type;

    public boolean liked;

    public int likeTotal;

    public int score;

    public UserBriefDTO userBrief;

    //是否已经埋点
    public boolean exposed = false;

    public RankEntry(int type) {
        this.type = type;
    }
}
