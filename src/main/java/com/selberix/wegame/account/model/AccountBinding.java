/*
 * Wraps three account-binding requests on AccountServiceImpl: checking whether an account type is
 * bound, binding one with a service ticket, and listing bound accounts. Each static method builds
 * an NGCall and sends it only when MasoResultHelper.checkNetworkCall returns true. Before sending,
 * it sets FORCE_NET cache control, then runs the call with asynExecCallbackOnUI. On success the
 * response's result payload goes to ErrorCallback.onResult; on failure the NGState code and
 * message go to onError. No state is kept between calls.
 */
package com.selberix.wegame.account.model;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.account.api.model.wegame_user.account.BindResponse;
import com.selberix.wegame.account.api.model.wegame_user.account.BindedListResponse;
import com.selberix.wegame.account.api.model.wegame_user.account.CheckBindedResponse;
import com.selberix.wegame.account.api.service.wegame_user.AccountServiceImpl;
import com.selberix.wegame.account.open.dto.BindedAccountDTO;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

import java.util.ArrayList;

public class AccountBinding {

    /**
     * If checkNetworkCall returns false, nothing is sent and this method adds no callback of its
     * own. On success the boolean is read from response.result.value.
     */
    public static void checkBinded(int accountType, final ErrorCallback<Boolean> callback) {
        NGCall<CheckBindedResponse> call = AccountServiceImpl.INSTANCE.checkBinded(accountType);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            // The cache mode is set before the asynchronous execution below, because the request
            // is issued there.
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<CheckBindedResponse>() {

                @Override
                public void onSuccess(Call<CheckBindedResponse> call, CheckBindedResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<CheckBindedResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    public static void bindAccount(String serviceTicket, int accountType, String openData,
                                   final ErrorCallback<Boolean> callback) {
        // Open data is sent as Base64 of its bytes in the platform default charset, on one line
        // because NO_WRAP adds no line breaks; for example "ab" becomes "YWI=". A null openData
        // stays null rather than being encoded.
        String mOpenData = openData == null ? null : Base64.encodeToString(openData.getBytes(),
                Base64.NO_WRAP);
        NGCall<BindResponse> call = AccountServiceImpl.INSTANCE.bind(serviceTicket, accountType, mOpenData);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<BindResponse>() {

                @Override
                public void onSuccess(Call<BindResponse> call, BindResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<BindResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }

    public static void getBindedAccounts(final ErrorCallback<ArrayList<BindedAccountDTO>> callback) {
        NGCall<BindedListResponse> call = AccountServiceImpl.INSTANCE.bindedList();
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<BindedListResponse>() {

                @Override
                public void onSuccess(Call<BindedListResponse> call, BindedListResponse response) {
                    // The list is handed on as the same object, cast to ArrayList, so at runtime
                    // it must be an ArrayList or the cast throws ClassCastException.
                    callback.onResult((ArrayList<BindedAccountDTO>) response.result.list);
                }

                @Override
                public void onFailure(Call<BindedListResponse> call, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });
        }
    }
}
