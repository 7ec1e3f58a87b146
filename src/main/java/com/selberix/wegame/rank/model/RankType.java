/*
 * Integer tags 1 and 2 that tell RankEntry and RankInfo how to read their scores.
 */
package com.selberix.wegame.rank.model;

public final class RankType {

    private RankType() {

    }

    /**
     * 活跃榜
     */
    public static final int TYPE_VITALITY = 1;

    /**
     * 实力榜
     */
    public static final int TYPE_TALENT = 2;
}
