package com.selberix.wegame.core.platformadapter.gundam.account;

/**
 * AccountHelper.login calls exactly one of these for each result it receives.
 */
public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);

    /**
     * @param msg  错误信息
     * @param code 错误码
     */
    void onFailure(String msg, int code);

    void onCancel();
}
