/*
 * Static constants for the user module: id, version, application class, one nested class per
 * controller and six fragment class names. Each nested class holds its controller's class name and
 * one int id per message. Each nested class's id equals the matching *_controller string in G.
 * Each int field is named after a G message entry without _posting and the @method suffix, for
 * example give_love from give_love_posting@giveLove.
 */
package com.norrirel.gundam.modules.modules_user;

public final class ModuleDef {
    public static final class Modules_user {
        public static final String id = "com.selberix.wegame.user";
        public static final String version = "1.5.0-dev";
        public static final String application = "com.selberix.wegame.user.UserModuleApplication";

        /**
         * user_tag_list is the id for the entry whose method is listPendingTags.
         */
        public static final class usertaggingcommander {
            public static final String id = "com.selberix.wegame.user.tagging.commander.UserTaggingCommander";

            public static final int user_tag_get_history_tag = 50334728;
            public static final int user_tag_make_tag = 50338371;
            public static final int user_tag_list = 50337255;
        }

        public static final class impressioncommander {
            public static final String id = "com.selberix.wegame.user.impression.commander.ImpressionCommander";

            public static final int give_love = 50360232;
            public static final int get_last_unread_love_message = 50380444;
        }

        /**
         * Holds four ids, including user_love_get_state, which belongs to this controller rather
         * than to impressioncommander.
         */
        public static final class userlikecommander {
            public static final String id = "com.selberix.wegame.user.impression.commander.UserLikeCommander";

            public static final int user_like_like = 50376353;
            public static final int user_like_dislike = 50392535;
            public static final int user_like_get_state = 50389534;
            public static final int user_love_get_state = 50377497;
        }

        /**
         * Nine ids, one for each RelationCommander_messages entry in G; init here corresponds to
         * init_posting@init.
         */
        public static final class relationcommander {
            public static final String id = "com.selberix.wegame.user.relation.commander.RelationCommander";

            /**
             * Every message id in this class differs from the others.
             */
            public static final int apply_friend = 50344599;
            public static final int delete_friend = 50388634;
            public static final int accept_apply = 50343130;
            public static final int delete_apply = 50391837;
            public static final int find_by_uid = 50373188;
            public static final int get_friend_list = 50376345;
            public static final int get_unread_friend_count = 50343477;
            public static final int init = 50374043;
            public static final int is_friend = 50346892;
        }

    }

    /**
     * Field names are the keys after # in G.fragments, and each value repeats the class part
     * before #. For example, user_home_fragment holds the class named in the user_home_fragment
     * entry.
     */
    public static final class fragments {
        public static final String user_edit_fragment = "com.selberix.wegame.user.home.fragments.UserEditFragment";
        public static final String user_home_fragment = "com.selberix.wegame.user.home.fragments.UserHomeFragment";
        public static final String love_message_list_fragment = "com.selberix.wegame.user.impression.love.LoveMessageListFragment";
        public static final String friend_list_fragment = "com.selberix.wegame.user.relation.friendlist.FriendListFragment";
        public static final String new_friend_fragment = "com.selberix.wegame.user.relation.newfriend.NewFriendFragment";
        public static final String search_user_fragment = "com.selberix.wegame.user.relation.search.SearchUserFragment";
    }

    public static final class notifications {

    }
}
