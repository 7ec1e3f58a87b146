/*
 * Names the user module's application class, four controller classes with their message lists, and
 * six fragments, all as fully qualified class name strings. Message entries take the form
 * name_posting@method, where name matches an int constant in this package's ModuleDef and method
 * names the handler. Fragment entries take the form class#key, where key is a field in
 * ModuleDef.fragments.
 */
package com.norrirel.gundam.modules.modules_user;

public final class G {
    public final String application = "com.selberix.wegame.user.UserModuleApplication";

    public final String ImpressionCommander_controller = "com.selberix.wegame.user.impression.commander.ImpressionCommander";
    public final String[] ImpressionCommander_messages = {
            "give_love_posting@giveLove",
            "get_last_unread_love_message_posting@getLastUnreadLoveMessage",
    };
    public final String UserLikeCommander_controller = "com.selberix.wegame.user.impression.commander.UserLikeCommander";
    /**
     * user_love_get_state sits under UserLikeCommander here and in ModuleDef, not under
     * ImpressionCommander.
     */
    public final String[] UserLikeCommander_messages = {
            "user_like_like_posting@like",
            "user_like_dislike_posting@dislike",
            "user_like_get_state_posting@getLikedState",
            "user_love_get_state_posting@getLovedState",
    };
    public final String RelationCommander_controller = "com.selberix.wegame.user.relation.commander.RelationCommander";
    /**
     * Nine relation messages, and the method after @ need not echo the name:
     * get_unread_friend_count_posting maps to getUnReadCount.
     */
    public final String[] RelationCommander_messages = {
            "apply_friend_posting@applyFriend",
            "delete_friend_posting@deleteFriend",
            "accept_apply_posting@acceptApply",
            "delete_apply_posting@deleteApply",
            "find_by_uid_posting@findByUid",
            "get_friend_list_posting@getFriendList",
            "get_unread_friend_count_posting@getUnReadCount",
            "init_posting@init",
            "is_friend_posting@isFriend",
    };
    public final String UserTaggingCommander_controller = "com.selberix.wegame.user.tagging.commander.UserTaggingCommander";
    /**
     * ModuleDef declares usertaggingcommander first, so the controller order differs between the
     * two files while the names agree.
     */
    public final String[] UserTaggingCommander_messages = {
            "user_tag_get_history_tag_posting@getHistoryTag",
            "user_tag_make_tag_posting@makeTag",
            "user_tag_list_posting@listPendingTags",
    };

    public final String[] fragments = {
            "com.selberix.wegame.user.home.fragments.UserEditFragment#user_edit_fragment",
            "com.selberix.wegame.user.home.fragments.UserHomeFragment#user_home_fragment",
            "com.selberix.wegame.user.impression.love.LoveMessageListFragment#love_message_list_fragment",
            "com.selberix.wegame.user.relation.friendlist.FriendListFragment#friend_list_fragment",
            "com.selberix.wegame.user.relation.newfriend.NewFriendFragment#new_friend_fragment",
            "com.selberix.wegame.user.relation.search.SearchUserFragment#search_user_fragment",
    };
}
