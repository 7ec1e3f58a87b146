/*
 * Names the rank module's application class and its three fragments as class#key entries; this
 * module declares no controllers or messages.
 */
package com.norrirel.gundam.modules.modules_rank;

public final class G {
    public final String application = "com.selberix.wegame.rank.RankModuleApplication";

    public final String[] fragments = {
            "com.selberix.wegame.rank.home.RankHomeFragment#rank_home_fragment",
            "com.selberix.wegame.rank.list.vitality.VitalityRankListFragment#vitality_rank_list_fragment",
            "com.selberix.wegame.rank.list.talent.TalentRankListFragment#talent_rank_list_fragment",
    };
}
