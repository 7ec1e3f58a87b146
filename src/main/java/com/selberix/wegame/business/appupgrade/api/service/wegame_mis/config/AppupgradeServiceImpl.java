/*
 * Enum singleton that builds the AppupgradeService proxy once from the shared NGService retrofit
 * instance and offers a parameterless call for the upgrade mission.
 */
package com.selberix.wegame.business.appupgrade.api.service.wegame_mis.config;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade.GetUpgradeMissionRequest;
import com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade.GetUpgradeMissionResponse;

public enum AppupgradeServiceImpl {
    INSTANCE;

    private AppupgradeService service;

    AppupgradeServiceImpl(){
        service = NGService.INSTANCE.retrofit.create(AppupgradeService.class);
    }

    /**
     * Description: 获取升级任务信息
     */

    public NGCall<GetUpgradeMissionResponse> getUpgradeMission() {

        GetUpgradeMissionRequest request = new GetUpgradeMissionRequest();

        // Each call sends a fresh empty request; the cast relies on the call adapter returning
        // NGCall objects, and any other type would throw ClassCastException.
        return (NGCall<GetUpgradeMissionResponse>) service.getUpgradeMission( request);
    }

}
