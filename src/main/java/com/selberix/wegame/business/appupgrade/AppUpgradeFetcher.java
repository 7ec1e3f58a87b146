/*
 * Requests the current upgrade mission from the remote config service and turns the returned DTO
 * into an AppUpgradeInfo passed to an ErrorCallback. The request skips the cache. Each response
 * ends in one of three outcomes: server-busy handling, a mapped result that may be null, or the
 * failure state's code and message.
 */
package com.selberix.wegame.business.appupgrade;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade.GetUpgradeMissionResponse;
import com.selberix.wegame.business.appupgrade.api.service.wegame_mis.config.AppupgradeServiceImpl;
import com.selberix.wegame.config.open.dto.AppUpgradeMissionDTO;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

/**
 * 版本更新信息获取
 */
public class AppUpgradeFetcher {

    /**
     * 获取版本更新信息
     * @param callback 抓取回调
     */
    public void fetchUpgradeInfo(final ErrorCallback<AppUpgradeInfo> callback) {

        NGCall<GetUpgradeMissionResponse> call = AppupgradeServiceImpl.INSTANCE.getUpgradeMission();
        // When the helper rejects the call, the method returns without sending the request;
        // whatever the callback receives then is decided by the helper.
        if (!MasoResultHelper.checkNetworkCall(call, callback)) {
            return;
        }
        // Forces a network fetch, so a cached mission cannot hide a newly published version.
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(new NGStateCallback<GetUpgradeMissionResponse>() {
            @Override
            public void onSuccess(Call<GetUpgradeMissionResponse> call, GetUpgradeMissionResponse response) {
                // A mission without a download URL is treated as server busy rather than as a
                // result; a null mission falls through and reaches the callback as null, meaning
                // no upgrade.
                if (response.result.value != null && response.result.value.downloadUrl == null) {
                    MasoResultHelper.handleServerBusy(callback);
                } else if (callback != null) {
                    AppUpgradeInfo info = toUpgradeInfo(response.result.value);
                    callback.onResult(info);
                }
            }

            @Override
            public void onFailure(Call<GetUpgradeMissionResponse> call, @NonNull NGState error) {
                if (callback != null) {
                    callback.onError(error.code, error.msg);
                }
            }
        });
    }

    private AppUpgradeInfo toUpgradeInfo(AppUpgradeMissionDTO dto) {
        AppUpgradeInfo info = null;
        if (dto != null) {
            info = new AppUpgradeInfo();
            info.setChangelog(dto.changeLog);
            info.setVersionName(dto.targetVersion);
            info.setDownloadUrl(dto.downloadUrl);
            info.setNickName(dto.nickName);
            info.setAvatarUrl(dto.avatarUrl);
            // Only a status of exactly 1 marks the upgrade as forced; any other value, such as 0
            // or 2, yields a normal reminder.
            info.setForceUpgrade(dto.upgradeForceStatus == 1);
            info.setReleaseTime(dto.publishTime);
        }
        return info;
    }
}
