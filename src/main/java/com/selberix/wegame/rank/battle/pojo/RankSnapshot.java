/*
 * Groups a ranking list, the viewer's own entry and a timestamp into one value.
 */
package com.selberix.wegame.rank.battle.pojo;

import java.util.List;

public class RankSnapshot {
    public CommonRankVO selfRank;
    public long timestamp;
    public List<CommonRankVO> ranks;
}
