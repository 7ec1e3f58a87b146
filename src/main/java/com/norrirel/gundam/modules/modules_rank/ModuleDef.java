/*
 * Static constants for the rank module: id, version and application class in Modules_rank, which
 * has no controller classes, and three fragment class names stored under fields named by the keys
 * after # in G.fragments.
 */
package com.norrirel.gundam.modules.modules_rank;

public final class ModuleDef {
    public static final class Modules_rank {
        public static final String id = "com.selberix.wegame.rank";
        public static final String version = "1.5.0-dev";
        public static final String application = "com.selberix.wegame.rank.RankModuleApplication";

    }

    public static final class fragments {
        public static final String rank_home_fragment = "com.selberix.wegame.rank.home.RankHomeFragment";
        public static final String vitality_rank_list_fragment = "com.selberix.wegame.rank.list.vitality.VitalityRankListFragment";
        public static final String talent_rank_list_fragment = "com.selberix.wegame.rank.list.talent.TalentRankListFragment";
    }

    public static final class notifications {

    }
}
