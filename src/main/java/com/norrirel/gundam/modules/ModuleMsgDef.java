/*
 * Holds only string and int constants, grouped by feature into nested static classes. Within a
 * feature, Commands, Keys, Fragments and Notifications classes separate command names, map key
 * names, fragment class names and notification names, alongside small integer code tables. Nothing
 * here has behavior or state. Because every value is a plain literal, renaming a constant is
 * local, but changing its value changes what any comparison against it matches. Several values
 * repeat or nearly repeat across groups, so edits must check their neighbours.
 */
package com.norrirel.gundam.modules;

public final class ModuleMsgDef {

    /**
     * Constants not tied to one feature: two fragment class names, notification names, and the
     * generic CODE, DATA, SUCCESS and MESSAGE field names.
     */
    public static final class global {
        public static final String demo1_fragment = "com.selberix.wegame.android.mdule1.fragments.DemoFragment";
        public static final String demo2_fragment = "com.selberix.wegame.account.fragments.DemoFragment";

        /**
         * Notification type strings in lower snake case, kept separate from the notification names
         * below.
         */
        public static final class InAppNotificationTypes {
            public static final String INVITE_FIGHT = "invite_fight";
            public static final String FRIEND_APPLY = "friend_apply";
        }

        public static final String demo1_notification_posting = "demo1_notification_posting";
        public static final String demo1_notification_async = "demo1_notification_async";
        /**
         * Same text as demo1.demo1_message_read_string, so the two constants are equal as values.
         * Editing only one of them makes them stop matching.
         */
        public static final String demo1_message_read_string = "demo1_message_read_string";
        public static final String NOTIFICATION_ON_PAGE_FOREGROUND = "notification_on_page_foreground";
        /**
         * Bare lowercase field names with no feature prefix, so they can collide with any other
         * key spelled the same way.
         */
        public static final String CODE = "code";
        public static final String DATA = "data";
        public static final String SUCCESS = "success";
        public static final String MESSAGE = "message";
    }

    /**
     * Holds only command names. IS_SHORTCUT_ENABLE and CREATE_GAME_SHORTCUT are distinct strings.
     */
    public static final class Shortcut {
        public static final class Commands {
            // 判断应用快捷方式是否可用
            public static final String IS_SHORTCUT_ENABLE = "is_shortcut_enable";
            public static final String CREATE_GAME_SHORTCUT = "create_game_shortcut";
        }
    }


    public static final class appUpgrade {
        public static final class Commands {
            public static final String CHECK_UPGRADE = "check_upgrade";
        }

        /**
         * The first five names are camelCase keys for an upgrade entry. NICK_NAME and AVATAR_URL
         * are set apart by a blank line but share the same camelCase style.
         */
        public static final class Keys {
            public static final String VERSION_NAME = "versionName";
            public static final String CHANGELOG = "changelog";
            public static final String RELEASE_TIME = "releaseTime";
            public static final String FORCE_UPGRADE = "forceUpgrade";
            public static final String DOWNLOAD_URL = "downloadUrl";

            public static final String NICK_NAME = "nickName";
            public static final String AVATAR_URL = "avatarUrl";
        }
    }

    /**
     * Commands is empty, so this feature defines only fragment class names and one key here.
     */
    public static final class rank {
        public static final class Commands {
        }

        /**
         * Each value is a fully qualified class name string. Moving or renaming that class needs
         * this string updated by hand, since no compile-time link exists.
         */
        public static final class Fragments {
            // 排行榜首页
            public static final String RANK_HOME = "com.selberix.wegame.rank.home.RankHomeFragment";
            // 排行榜,公共页面.
            public static final String COMMON_RANK = "com.selberix.wegame.rank.battle.CommonRankListFragment";
            // 活跃值排行榜
            public static final String VITALITY_RANK_LIST = "com.selberix.wegame.rank.list.vitality.VitalityRankListFragment";
            // 达人排行榜
            public static final String TALENT_RANK_LIST = "com.selberix.wegame.rank.list.talent.TalentRankListFragment";
            // 排行榜历史
            public static final String RANK_HISTORY = "com.selberix.wegame.rank.history.RankHistoryFragment";
            // 单上排行榜
            public static final String SINGLE_PLAYER_RANK = "com.selberix.wegame.rank.battle.SinglePlayerRankFragment";
        }

        public static final class Keys {
            public static final String RANK_TYPE = "rank_type";
        }
    }

    /**
     * Command values are mostly the constant's own name. stop and start are the exceptions,
     * carrying an "im_" prefix as "im_stop" and "im_start".
     */
    public static final class im {
        public static final class Commands {
            public static final String enter_conversation = "enter_conversation";
            public static final String exit_conversation = "exit_conversation";
            public static final String notify_battle_update = "notify_battle_update";
            public static final String stop = "im_stop";
            public static final String start = "im_start";
        }


        /**
         * camelCase keys. The similar impression.Keys.CONVERSATION_ID is spelled
         * "conversation_id", so the two are not interchangeable.
         */
        public static final class Keys {
            public static final String CONVERSATION_ID = "conversationId";
            public static final String SHOW_OFTEN_PLAY = "showOftenPlay";
            public static final String SHOW_GAMES = "showGames";
            public static final String VOICE_CHANNEL_ID = "voiceChannelId";
            public static final String CHAT_TYPE = "chatType";
            public static final String CONVERSATION_TYPE = "conversationType";
            public static final String TARGET_ID = "targetId";
            public static final String INVITE_GAME_ID = "inviteGameId";
        }

        public static final class Fragments {
            public static final String chat = "com.selberix.wegame.im.chat.ChatFragment";
            public static final String conversation_list = "com.selberix.wegame.im.conversation.ConversationListFragment";
        }

        /**
         * Distinct codes from 0 to 4. UNKNOWN_PERSON is 0, the same value an unset int field
         * holds.
         */
        public static final class ConversationType {
            public final static int UNKNOWN_PERSON = 0;
            /**
             * 临时会话类型
             */
            public final static int TEMP = 1;
            /**
             * 好友会话类型
             */
            public final static int FRIEND = 2;
            /**
             * 官方会话类型
             */
            public final static int OFFICIAL = 3;
            /**
             * 情侣会话类型
             */
            public final static int LOVE = 4;
        }

        /**
         * Notification name carrying an "im_" prefix, unlike the bare command names above.
         */
        public static final class Notifications {
            /**
             * 邀请上麦，邀请打单机
             */
            public static final String invite_game = "im_invite_game";
        }
    }

    public static final class user {

        /**
         * Codes from 0 to 4 that overlap numerically with ConversationType and like.State, so a
         * bare int does not reveal which table it belongs to.
         */
        public static class UserTypes {
            public static final int UNKNOWN = 0;

            public static final int REAL = 1;
            public static final int ROBOT = 2;
            public static final int OFFICIAL = 3;
            public static final int TOURIST = 4;
        }

        /**
         * Fragment class names, checked only as text, like the other Fragments groups.
         */
        public static final class Fragments {
            // 其他人的主页
            public static final String USER_HOME = "com.selberix.wegame.user.home.fragments.UserHomeFragment";
            // 编辑自己的资料
            public static final String USER_EDIT = "com.selberix.wegame.user.home.fragments.UserEditFragment";
            // 撩妹
            public static final String LOVE_MESSAGE_LIST = "com.selberix.wegame.user.impression.love.LoveMessageListFragment";
        }

        public static final class Keys {
            public static final String KEY_UID = "uid";
        }
    }

    /**
     * demo1_message_read_string duplicates the value in global, as noted there.
     */
    public static final class demo1 {
        public static final String demo1_loader = "demo1_loader";
        public static final String demo1_message_read_string = "demo1_message_read_string";
    }

    /**
     * The command and notification names sit directly on the class rather than in a Commands
     * class, and Keys use snake_case.
     */
    public static final class impression {
        public static final String GIVE_LOVE = "give_love";
        /**
         * 查询最近的一组未读的Love消息
         */
        public static final String GET_LAST_UNREAD_LOVE_MESSAGE = "get_last_unread_love_message";
        /**
         * 收到user_love消息
         */
        public static final String RECEIVE_USER_LOVE_MESSAGE = "receive_user_love_message";

        /**
         * UNREAD_COUNT and CONVERSATION_ID are snake_case, unlike the camelCase im.Keys.
         */
        public static final class Keys {
            public static final String UNREAD_COUNT = "unread_count";
            public static final String CONVERSATION_ID = "conversation_id";
        }
    }

    /**
     * SHARE_ACTIVITY_ON_RESULT has the value "share_on_activity_result", whose word order differs
     * from the constant name.
     */
    public static final class share {
        public static final String SHARE = "share";
        public static final String SHARE_ACTIVITY_ON_RESULT = "share_on_activity_result";
    }

    public static final class tag {
        /**
         * Values share a "user_tag_" prefix, while the constant names do not.
         */
        public static final class Commands {
            // 查询所有等待提交的tag
            public static final String LIST_PENDING_TAGS = "user_tag_list";
            // 获取已更新的历史标签
            public static final String GET_HISTORY_TAG = "user_tag_get_history_tag";

            // 提交标签
            public static final String MAKE_TAG = "user_tag_make_tag";
        }

    }

    public static final class like {

        /**
         * Codes 0, 1 and 2. NONE equals 0, the int default.
         */
        public static final class State {
            public static final int NONE = 0;
            public static final int LIKED = 1;
            public static final int DISLIKED = 2;
        }

        /**
         * Values carry a "user_" prefix that the constant names leave out.
         */
        public static class Notifications {
            public static final String LIKED = "user_liked";
            public static final String DISLIKED = "user_disliked";
        }

        /**
         * GET_LOVE_STATE uses "user_love_", while the other three use "user_like_".
         */
        public static final class Commands {
            public static final String GET_LIKE_STATE = "user_like_get_state";
            public static final String GET_LOVE_STATE = "user_love_get_state";
            public static final String LIKE = "user_like_like";
            public static final String DISLIKE = "user_like_dislike";
        }
    }

    /**
     * Values are bare names. INIT is just "init", distinct from account.INIT, which is
     * "msg_account_init".
     */
    public static final class relation {

        public static final class Fragments {
            public static final String FRIEND_LIST = "com.selberix.wegame.user.relation.friendlist.FriendListFragment";
            public static final String SEARCH_USER = "com.selberix.wegame.user.relation.search.SearchUserFragment";
            public static final String NEW_FRIEND = "com.selberix.wegame.user.relation.newfriend.NewFriendFragment";
        }

        public static final String FIND_BY_UID = "find_by_uid";
        public static final String IS_FRIEND = "is_friend";
        public static final String APPLY_FRIEND = "apply_friend";
        public static final String ACCEPT_APPLY = "accept_apply";
        public static final String DELETE_APPLY = "delete_apply";
        public static final String DELETE_FRIEND = "delete_friend";
        public static final String GET_FRIEND_LIST = "get_friend_list";
        public static final String GET_UNREAD_FRIEND_COUNT = "get_unread_friend_count";
        public static final String INIT = "init";
    }

    /**
     * Most values are prefixed "msg_". SEND_SMS_CODE and GET_LOGIN_USER_INFO_WITH_NET are not, so
     * a prefix alone does not identify this group.
     */
    public static final class account {
        public static final String SEND_SMS_CODE = "send_sms_code";
        public static final String BIND_ACCOUNT = "msg_bind_account";
        public static final String CHECK_BIND = "msg_check_bind";
        public static final String GET_BIND_LIST = "msg_get_bind_list";
        public static final String INIT = "msg_account_init";
        public static final String GET_LOGIN_INFO = "msg_account_get_login_info";
        public static final String IS_LOGIN = "msg_account_is_login";
        public static final String LOGIN = "msg_account_login";
        public static final String LOGOUT = "msg_account_logout";
        public static final String UPDATE_LOGIN_INFO = "msg_update_login_info";
        public static final String INTERCEPT_LOGIN_ERROR_CODE = "msg_intercept_login_error_code";
        public static final String INIT_USER_INFO = "msg_init_user_info";
        public static final String GET_LOGIN_USER_INFO_WITH_NET = "get_login_user_info_with_net";
    }
}
