package com.selberix.wegame.account.intercept;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;

import java.lang.reflect.Field;

/**
 * Intercepts every network response and sends the message "msg_intercept_login_error_code" when a login error
 * code is found, either as the response code or as the code in the result's "state" field. At most
 * one message is sent per response.
 */
public class LoginErrorInterceptor implements ResponseListener {

    /**
     * Linear search is used, so order and duplicates in this list do not matter.
     */
    private static final int[] loginErrorCodes = new int[] {
            5001009,
            5001010,
            5001011};

    @Override
    public void handleResponse(NGRequest request, NGResponse response) {

        int errCode = response.code;
        String errMsg = response.message;

        for (int e: loginErrorCodes) {
            if (errCode == e) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", errMsg);
                bundle.putInt("errorCode", errCode);

                GenericFramework.sendMessage("msg_intercept_login_error_code", bundle);
                // The outer code wins, so the inner state is not checked and no second
                // message is sent.
                return;
            }
        }


        String innerErrMsg = "";
        int innerErrCode = 0;

        if (response.result == null) {
            return;
        }

        // 从业务结果的state字段中取出内层错误码
        try {
            // getField finds only public fields, inherited ones included; without a public "state"
            // field the lookup throws and the inner check is skipped.
            Field field = response.result.getClass().getField("state");

            if (field != null) {
                Object fieldValue = field.get(response.result);

                if (fieldValue instanceof NGState) {
                    NGState state = (NGState)fieldValue;

                    innerErrCode = state.code;
                    innerErrMsg = state.msg;
                } else if (fieldValue instanceof com.selberix.wegame.common.dto.State) {
                    com.selberix.wegame.common.dto.State innState = (com.selberix.wegame.common.dto.State)fieldValue;
                    innerErrCode = innState.code;
                    innerErrMsg = innState.msg;
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        // Zero means no inner state was read, and zero is not in the list either.
        if (innerErrCode != 0) {
            for (int e: loginErrorCodes) {
                if (innerErrCode == e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", innerErrMsg);
                    bundle.putInt("errorCode", innerErrCode);

                    GenericFramework.sendMessage("msg_intercept_login_error_code", bundle);
                    return;
                }
            }
        }

    }
}
