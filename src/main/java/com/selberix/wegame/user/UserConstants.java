/*
 * Holds shared constants: two int codes and a set of string keys named for values such as user id,
 * remark, friend state and apply id.
 */
package com.selberix.wegame.user;

public interface UserConstants {
    /**
     * FIRST and SECOND are plain 1 and 2. Nothing in this interface ties them to the keys below.
     */
    interface Codes {
        int FIRST = 1;
        int SECOND = 2;
    }

    interface ExtraKeys {
        /**
         * 键: 用户ID
         */
        String UID = "uid";
        /**
         * 键: 用户备注（标签）
         */
        String REMARK = "remark";

        String SUCCESS = "succ";

        String IS_FRIEND = "isFriend";

        String APPLY_ID = "applyId";

        String TYPE = "type";

        String MESSAGE = "message";

        String USER_DETAIL = "user_detail";

        String CODE = "code";

        String USER_EDIT_TIPS = "user_edit_tips";

        String USER_EDIT_TIPS_LAST_TIME = "user_edit_tips_last_time";

        String EDIT_STATS_TYPE = "editStatsType";

        String POS = "pos";
    }
}
