package com.selberix.wegame.core.platformadapter.gundam.account;

import com.selberix.library.aclog.AcLogger;

/**
 * Login funnel events under the tag "tech_login". The stage or event number goes into the code
 * field.
 */
public class LoginStats {

    public static final String TECH_LOGIN_TAG = "tech_login";
    public static final String RESULT_KEY = "result";
    public static final String TYPE_KEY = "type";
    public static final String CODE_KEY = "code";

    //************************************** 登录结果 **************************************
    public static final int RESULT_SUCCESS = 1;
    /**
     * The result values 1, 0 and -1 match LoginValues STATUS_OK, STATUS_ERROR and STATUS_CANCEL.
     */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_CANCELLED = -1;

    //************************************** 登录方式 **************************************
    public static final int TYPE_MOBILE = 1;
    /**
     * Types 1 to 4 equal LoginValues LOGIN_TYPE_MOBILE to LOGIN_TYPE_WECHAT, so a loginAccountType
     * can be logged directly. TYPE_OTHER is 5 while LOGIN_TYPE_OTHER is 8, and QQ (6) has no type
     * here.
     */
    public static final int TYPE_ALIPAY = 2;
    public static final int TYPE_TAOBAO = 3;
    public static final int TYPE_WECHAT = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * The dialog does not log these stages. It logs literal stage 1 on open, 2 on start and 3 on
     * third-party results.
     */
    public static final int STAGE_INIT = 11;
    public static final int STAGE_AUTH = 12;
    public static final int STAGE_SUBMIT = 13;
    public static final int STAGE_VERIFY = 14;
    public static final int STAGE_FINISH = 15;
    public static final int STAGE_ERROR = 20;

    //************************************** 登录错误码 **************************************
    public static final int CODE_NOT_INSTALLED = -101; // 未安装目标应用
    public static final int CODE_USER_CANCEL = -102; // 用户取消操作

    /**
     * Passed as the code argument of successful results, so a success is logged with code 1.
     */
    public static final int FLAG_ENABLED = 1;

    // 打开登录框
    public static void logOpen() {
        // Code 1 marks the opening of the login dialog.
        AcLogger.create(TECH_LOGIN_TAG).setCode(String.valueOf(1)).commit();
    }

    /**
     * 记录登录步骤及额外信息
     *
     * @param type  登录方式，{@link #TYPE_MOBILE}，{@link #TYPE_ALIPAY}，{@link #TYPE_TAOBAO}，{@link #TYPE_WECHAT}.etc
     * @param stage 登录阶段
     * @param extra 额外信息
     */
    public static void logStepWithExtra(int type, int stage, String extra) {
        AcLogger.create(TECH_LOGIN_TAG)
                .setCode(String.valueOf(stage))
                .put(TYPE_KEY, String.valueOf(type))
                .put("extra", extra)
                .commit();
    }

    /**
     * 记录登录步骤
     *
     * @param type  登录方式，{@link #TYPE_MOBILE}，{@link #TYPE_ALIPAY}，{@link #TYPE_TAOBAO}，{@link #TYPE_WECHAT}.etc
     * @param stage 登录阶段
     */
    public static void logStep(int type, int stage) {
        AcLogger.create(TECH_LOGIN_TAG)
                .setCode(String.valueOf(stage))
                .put(TYPE_KEY, String.valueOf(type))
                .commit();
    }

    /**
     * 记录登录阶段及额外信息
     *
     * @param stage 登录阶段
     * @param extra 额外信息
     */
    public static void logWithExtra(int stage, String extra) {
        AcLogger.create(TECH_LOGIN_TAG)
                .setCode(String.valueOf(stage))
                .put("extra", extra)
                .commit();
    }

    /**
     * 记录登录结果
     *
     * @param type   登录方式，{@link #TYPE_MOBILE}，{@link #TYPE_ALIPAY}，{@link #TYPE_TAOBAO}，{@link #TYPE_WECHAT}.etc
     * @param stage  登录阶段
     * @param result 登录结果 {@link #RESULT_SUCCESS}，{@link #RESULT_FAILED}，{@link #RESULT_CANCELLED}
     * @param code   错误码
     * @param reason 错误原因
     */
    public static void logResult(int type, int stage, int result, int code, String reason) {
        AcLogger.create(TECH_LOGIN_TAG)
                .setCode(String.valueOf(stage))
                .put(TYPE_KEY, String.valueOf(type))
                .put(RESULT_KEY, String.valueOf(result))
                .put(CODE_KEY, String.valueOf(code))
                .put("reason", reason)
                .commit();
    }

    /**
     * 记录登录结果，不带错误原因
     *
     * @param type   登录方式，{@link #TYPE_MOBILE}，{@link #TYPE_ALIPAY}，{@link #TYPE_TAOBAO}，{@link #TYPE_WECHAT}.etc
     * @param stage  登录阶段
     * @param result 登录结果 {@link #RESULT_SUCCESS}，{@link #RESULT_FAILED}，{@link #RESULT_CANCELLED}
     * @param code   错误码
     */
    public static void logResultWithoutReason(int type, int stage, int result, int code) {
        logResult(type, stage, result, code, "");
    }

    // 登录开始
    public static void logStart(int type) {
        // Stage 2 marks the start of an attempt. It is not one of the STAGE_ constants.
        logStep(type, 2);
    }

}
