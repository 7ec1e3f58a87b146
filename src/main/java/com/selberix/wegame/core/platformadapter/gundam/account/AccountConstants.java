/*
 * Holds the shared vocabulary of the account module: the Bundle keys used to pass login requests
 * and results through GenericFramework messages, the int values for login type and result status
 * carried under those keys, a set of numeric error codes, and the name of the account-state event.
 * Nothing here has state or behaviour. Each value matters only because both sides of a message use
 * the same constant.
 */
package com.selberix.wegame.core.platformadapter.gundam.account;

/**
 * 账号模块常量
 */
public interface AccountConstants {

    /**
     * Keys for the Bundles sent with GenericFramework messages and returned to their listeners.
     * KEY_RESULT is read in two ways: AccountHelper.login reads it with getInt and matches
     * STATUS_OK, STATUS_ERROR or STATUS_CANCEL, while AccountHelper.logout reads the same key with
     * getBoolean. The string under KEY_ACCOUNT_TYPE, "accountType", is also the JSON field name
     * LoginInfo uses for loginAccountType.
     */
    interface ExtraKeys {

        /**
         * 手机号
         */
        String KEY_PHONE = "phone";

        /**
         * 手机验证码
         */
        String KEY_SMS_CODE = "smsCode";

        /**
         * 图形验证码ID
         */
        String KEY_CAPTCHA_ID = "captchaId";

        /**
         * 图形验证码内容
         */
        String KEY_CAPTCHA_CODE = "captchaCode";

        /**
         * 登录类型
         *
         * @see LoginValues#LOGIN_TYPE_MOBILE 手机登录
         * @see LoginValues#LOGIN_TYPE_ALIPAY 支付宝登录
         * @see LoginValues#LOGIN_TYPE_TAOBAO 淘宝登录
         * @see LoginValues#LOGIN_TYPE_WECHAT 微信登录
         * @see LoginValues#LOGIN_TYPE_QQ QQ登录
         * @see LoginValues#LOGIN_TYPE_OTHER 其他登录方式
         */
        String KEY_ACCOUNT_TYPE = "accountType";

        /**
         * 结果状态码
         * {@link LoginValues#STATUS_OK 成功}
         * {@link LoginValues#STATUS_ERROR 失败}
         * {@link LoginValues#STATUS_CANCEL 取消}
         */
        String KEY_RESULT = "result";

        /**
         * 用户令牌
         */
        String KEY_SERVICE_TICKET = "serviceTicket";

        /**
         * 用户UCID
         */
        String KEY_UID = "uid";

        /**
         * 错误信息
         */
        String KEY_ERROR_MESSAGE = "errorMessage";

        /**
         * 错误码
         */
        String KEY_ERROR_CODE = "errorCode";

        /**
         * 具体错误
         */
        String KEY_ERROR_DATA = "errorData";

        /**
         * 当前用户信息
         */
        String KEY_LOGIN_INFO = "loginInfo";

        /**
         * 状态信息
         */
        String KEY_STATE = "state";

        /**
         * 昵称
         */
        String KEY_NICK_NAME = "nickName";

        /**
         * 头像
         */
        String KEY_AVATAR = "avatar";

        /**
         * 性别
         */
        String KEY_GENDER = "gender";

        /**
         * 出生日
         */
        String KEY_BIRTH_DAY = "birthDay";

        /**
         * 资料完善状态
         */
        String KEY_COMPLETED = "completed";

        /**
         * 授权码
         */
        String KEY_AUTH_CODE = "authCode";

        /**
         * 第三方用户id
         */
        String KEY_USER_ID = "userId";

        /**
         * 请求码
         */
        String KEY_REQUEST_CODE = "requestCode";

        /**
         * 结果码
         */
        String KEY_RESULT_CODE = "resultCode";

        /**
         * Intent对象
         */
        String KEY_INTENT = "intent";

        /**
         * 是否成功
         */
        String KEY_SUCCESS = "succ";

        /**
         * 是否绑定
         */
        String KEY_IS_BIND = "isBind";

        /**
         * 扩展信息
         */
        String KEY_EXTEND = "extend";

    }

    interface AccountEvents {
        /**
         * 账号状态变化通知
         */
        String ACCOUNT_STATE_CHANGED = "notify_account_state_changed";
    }

    /**
     * Login type values 1 to 4 equal LoginStats.TYPE_MOBILE through TYPE_WECHAT, and LoginDialog
     * relies on that when it passes these values to code that switches on the LoginStats
     * constants. LOGIN_TYPE_QQ (6) is matched separately in LoginDialog.loginTypeName.
     * LOGIN_TYPE_OTHER (8) has no equal LoginStats value, so it is named "unknown" there.
     */
    interface LoginValues {
        /**
         * 手机登录
         */
        int LOGIN_TYPE_MOBILE = 1;

        /**
         * 支付宝登录
         */
        int LOGIN_TYPE_ALIPAY = 2;

        /**
         * 淘宝登录
         */
        int LOGIN_TYPE_TAOBAO = 3;

        /**
         * 微信登录
         */
        int LOGIN_TYPE_WECHAT = 4;

        /**
         * QQ 登录
         */
        int LOGIN_TYPE_QQ = 6;

        /**
         * 其他登录方式
         */
        int LOGIN_TYPE_OTHER = 8;

        /**
         * 成功
         */
        int STATUS_OK = 1;

        /**
         * 失败
         */
        int STATUS_ERROR = 0;

        /**
         * 取消
         */
        int STATUS_CANCEL = -1;

        boolean FLAG_TRUE = true;

        boolean FLAG_FALSE = false;

        int VALUE_NONE = 0;
    }

    /**
     * AccountHelper forwards the int under KEY_ERROR_CODE unchanged to LoginCallback.onFailure and
     * LogoutCallback.onFailure, so callers can compare it with these codes. A missing key arrives
     * as 0, and a null logout result arrives as -1; neither value is in this list.
     */
    interface ErrorCode {

        int ERROR_UNKNOWN = 5001000;

        int ERROR_NETWORK = 5001001;

        int ERROR_TIMEOUT = 5001002;

        int ERROR_PARAM = 5001003;

        int ERROR_SERVER = 5001004;

        int ERROR_SESSION_EXPIRED = 5001005;

        int ERROR_CAPTCHA = 5001006;

        int ERROR_SMS_SEND = 5001007;

        int ERROR_SMS_CODE = 5001008;

        int ERROR_ACCOUNT_LOCKED = 5001009;

        int ERROR_ACCOUNT_NOT_FOUND = 5001010;

        int ERROR_PASSWORD = 5001011;

        /**
         * 账号未绑定
         */
        int ERROR_NOT_BOUND = 5000201;

        /**
         * 该账号已经绑定
         */
        int ERROR_BIND_CONFLICT = 5000202;
    }
}
