/*
 * Retrofit-style interface for the upgrade mission endpoint, tagged with the wegame-mis business
 * type; AppupgradeServiceImpl creates its implementation and sends an empty request through it.
 */
package com.selberix.wegame.business.appupgrade.api.service.wegame_mis.config;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade.GetUpgradeMissionRequest;
import com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade.GetUpgradeMissionResponse;

/**
 * The POST path and version match the text built by GetUpgradeMissionRequest.toString.
 */
public interface AppupgradeService {

    /**
     * Description: 获取升级任务信息
     */

    @BusinessType("wegame-mis")
    @POST("/api/wegame-mis.config.appupgrade.getUpgradeMission?ver=1.0.0")
    Call<GetUpgradeMissionResponse> getUpgradeMission(@Body GetUpgradeMissionRequest request);


}
