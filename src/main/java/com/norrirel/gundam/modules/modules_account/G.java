/*
 * Maps the account module's application class and two controller classes, given as fully qualified
 * class name strings, to the messages each controller handles. Each message entry has the form
 * name_posting@method: the part before _posting matches an int constant of the same name in this
 * package's ModuleDef, and the part after @ names a method.
 */
package com.norrirel.gundam.modules.modules_account;

public final class G {
    public final String application = "com.selberix.wegame.account.AccountModuleApplication";

    public final String AccountCommander_controller = "com.selberix.wegame.account.commanders.AccountCommander";
    /**
     * Twelve entries, in the same order as the constants in
     * ModuleDef.Modules_account.accountcommander.
     */
    public final String[] AccountCommander_messages = {
            "msg_account_login_posting@login",
            "send_sms_code_posting@sendSmsCode",
            "msg_init_user_info_posting@initUserInfo",
            "msg_update_login_info_posting@updateLoginInfo",
            "get_login_user_info_with_net_posting@getLoginUserInfoWithNet",
            "msg_account_logout_posting@loginOut",
            "msg_account_get_login_info_posting@getLoginInfo",
            "msg_account_is_login_posting@isLogin",
            "msg_intercept_login_error_code_posting@handleError",
            "msg_check_bind_posting@isBind",
            "msg_bind_account_posting@bindAccount",
            "msg_get_bind_list_posting@getBindAccountList",
    };

    public final String ShareCommander_controller = "com.selberix.wegame.account.share.commander.ShareCommander";
    public final String[] ShareCommander_messages = {
            "share_posting@share",
            "share_on_activity_result_posting@shareOnActivityResult",
    };
}
