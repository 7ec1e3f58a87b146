/*
 * Static constants describing the account module: its id, version and application class name, and
 * for each controller its class name plus one int id per message. The nested controller classes
 * mirror the controller fields in this package's G. Each int field name equals a G message entry
 * with _posting and the @method part removed, for example msg_account_login for
 * msg_account_login_posting@login.
 */
package com.norrirel.gundam.modules.modules_account;

public final class ModuleDef {
    public static final class Modules_account {
        public static final String id = "com.selberix.wegame.account";
        public static final String version = "1.5.0-dev";
        public static final String application = "com.selberix.wegame.account.AccountModuleApplication";

        public static final class accountcommander {
            public static final String id = "com.selberix.wegame.account.commanders.AccountCommander";

            /**
             * Each of these twelve ids differs from the others, and their names and order follow
             * AccountCommander_messages in G.
             */
            public static final int msg_account_login = 33566133;
            public static final int send_sms_code = 33614576;
            public static final int msg_init_user_info = 33605617;
            public static final int msg_update_login_info = 33569812;
            public static final int get_login_user_info_with_net = 33583610;
            public static final int msg_account_logout = 33583533;
            public static final int msg_account_get_login_info = 33606251;
            public static final int msg_account_is_login = 33572540;
            public static final int msg_intercept_login_error_code = 33566286;
            public static final int msg_check_bind = 33558159;
            public static final int msg_bind_account = 33597446;
            public static final int msg_get_bind_list = 33591830;
        }

        public static final class sharecommander {
            public static final String id = "com.selberix.wegame.account.share.commander.ShareCommander";

            public static final int share = 33616411;
            public static final int share_on_activity_result = 33577302;
        }

    }

    public static final class fragments {

    }

    public static final class notifications {

    }
}
