/*
 * Supplies the seed data for the alias registry: a fresh map from fully qualified page class names
 * to short aliases, built anew on every call. The aliases also become keys of the registry's
 * reverse map, so each must stay unique; the three constants let callers name a few aliases
 * without repeating literals.
 */
package com.selberix.wegame.core.pagerouting;

import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;

import java.util.HashMap;

public final class PageAliasTable {

    public static final String ALIAS_HOME = "home";
    public static final String ALIAS_GAME_DETAIL = "yxxq";
    public static final String ALIAS_H5 = "h5";

    public static HashMap<String, String> buildAliasMap() {
        // Capacity 32 gives a resize threshold of 24 at the default 0.75 load factor, and the 25
        // entries below pass it once.
        HashMap<String, String> aliasMap = new HashMap<>(32);

        // Only this key comes from a class reference; the others are plain strings that no
        // compiler check ties to a real class, so a renamed class must be updated here by hand or
        // lookups by its getName() will miss.
        aliasMap.put(WegameWVUCWebViewFragment.class.getName(), ALIAS_H5);

        aliasMap.put("com.selberix.wegame.activity.LauncherActivity", "qd");

        // Same value as ALIAS_HOME, written as a literal.
        aliasMap.put("com.selberix.wegame.business.home.HomeFragment", "home");
        aliasMap.put("com.selberix.wegame.business.game.ui.GameListFragment", "yx");
        aliasMap.put("com.selberix.wegame.business.square.ui.FindUserFragment", "gc");

        aliasMap.put("com.selberix.wegame.im.conversation.ConversationListFragment", "ltlb");

        aliasMap.put("com.selberix.wegame.user.home.fragments.UserHomeFragment", "grzy");
        aliasMap.put("com.selberix.wegame.user.relation.friendlist.FriendListFragment", "hylb");
        aliasMap.put("com.selberix.wegame.user.relation.newfriend.NewFriendFragment", "xdhy");
        aliasMap.put("com.selberix.wegame.im.chat.ChatFragment", "lt");

        aliasMap.put("com.selberix.wegame.business.game.ui.GameMatchingFragment", "ppgc");

        aliasMap.put("com.selberix.wegame.business.setting.SettingFragment", "sz");
        aliasMap.put("com.selberix.wegame.user.home.fragments.UserEditFragment", "bjzl");

        aliasMap.put("com.selberix.wegame.business.playstation.MyGameActivity", "yxz");

        aliasMap.put("com.selberix.wegame.user.relation.search.SearchUserFragment", "tjhy");

        aliasMap.put("com.selberix.wegame.rank.home.RankHomeFragment", "rank");
        aliasMap.put("com.selberix.wegame.rank.list.vitality.VitalityRankListFragment", "hlb");
        aliasMap.put("com.selberix.wegame.rank.list.talent.TalentRankListFragment", "drb");
        aliasMap.put("com.selberix.wegame.user.impression.love.LoveMessageListFragment", "axdlxx");
        aliasMap.put("com.selberix.wegame.rank.battle.CommonRankListFragment", "sjpm");
        aliasMap.put("com.selberix.wegame.rank.history.RankHistoryFragment", "sjhg");
        aliasMap.put("com.selberix.wegame.rank.battle.SinglePlayerRankFragment", "djpm");

        aliasMap.put("com.selberix.wegame.business.image.ImageGalleryFragment", "ckdt");

        aliasMap.put("com.selberix.wegame.business.gamedetail.fragments.GameDetailFragment", ALIAS_GAME_DETAIL);

        // AppUpgrade
        aliasMap.put("com.selberix.wegame.business.appupgrade.AppUpgradeFragment", "appupgrade");

        return aliasMap;
    }
}
