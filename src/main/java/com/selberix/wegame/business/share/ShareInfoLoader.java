/*
 * Fetches share details for a game and the current account, then turns them into a ShareInfo
 * handed to an ErrorCallback. loadShareInfo reads the uid, builds the call through
 * ShareServiceImpl and, only if MasoResultHelper.checkNetworkCall accepts it, sets the cache
 * policy and runs it asynchronously with callbacks on the UI thread. A reply with no share object
 * or no URL is reported through handleServerBusy. Otherwise toShareInfo maps url, title, desc and
 * icon. Request failures pass the NGState code and message straight to onError.
 */
package com.selberix.wegame.business.share;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.battle.open.dto.ShareDTO;
import com.selberix.wegame.business.share.api.model.wegame_game.share.GetShareDetailResponse;
import com.selberix.wegame.business.share.api.service.wegame_game.ShareServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

public class ShareInfoLoader {

    public void loadShareInfo(int gameId, final ErrorCallback<ShareInfo> callback) {
        long uid = AccountHelper.getUid();
        NGCall<GetShareDetailResponse> call = ShareServiceImpl.INSTANCE.fetchShareDetail(gameId, uid);
        // When the check returns false, the call is never executed here.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetShareDetailResponse>() {
                @Override
                public void onSuccess(Call<GetShareDetailResponse> call, GetShareDetailResponse response) {
                    // result is read without a null check; GetShareDetailResponse's constructor
                    // starts it as an empty Result.
                    GetShareDetailResponse.Result result = response.result;
                    ShareDTO shareDTO = result.value;
                    // A missing DTO or URL counts as an error, so onResult only ever receives a
                    // ShareInfo with a non-null URL.
                    if (shareDTO == null || shareDTO.url == null) {
                        MasoResultHelper.handleServerBusy(callback);
                    } else {
                        ShareInfo shareInfo = toShareInfo(shareDTO);
                        callback.onResult(shareInfo);
                    }
                }

                @Override
                public void onFailure(Call<GetShareDetailResponse> call, @NonNull NGState ngState) {
                    callback.onError(ngState.code, ngState.msg);
                }
            });
        }
    }

    private ShareInfo toShareInfo(ShareDTO shareDTO) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(shareDTO.url);
        shareInfo.setTitle(shareDTO.title);
        shareInfo.setSummary(shareDTO.desc);
        // With no icon the thumbnail stays unset, because Uri.parse would throw on a null string.
        if (shareDTO.icon != null) {
            shareInfo.setThumbnailUri(Uri.parse(shareDTO.icon));
        }
        return shareInfo;
    }
}
