/*
 * Enum singleton over UserService. Each method builds the matching request, copies its arguments
 * into request.data, and returns the call cast to NGCall. getBadge sends a request with nothing
 * set.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.core.game.api.model.wegame_user.user.GetBadgeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.GetBadgeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ListBattleShowUsersRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ListBattleShowUsersResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ReportLocationRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ReportLocationResponse;
import com.selberix.wegame.user.open.dto.UserLocationDTO;

public enum UserServiceImpl {
    INSTANCE;

    /**
     * Created once when the enum initializes, so the shared retrofit must be ready before first
     * use. All three methods go through this one proxy.
     */
    private UserService userService = NGService.INSTANCE.retrofit.create(UserService.class);

    public NGCall<GetBadgeResponse> getBadge() {
        GetBadgeRequest request = new GetBadgeRequest();
        return (NGCall<GetBadgeResponse>) userService.getBadge(request);
    }

    /**
     * gender and size are not checked here. Null or out-of-range values reach the request
     * unchanged.
     */
    public NGCall<ListBattleShowUsersResponse> listBattleShowUsers(Integer gender, Integer size) {
        ListBattleShowUsersRequest request = new ListBattleShowUsersRequest();
        request.data.gender = gender;
        request.data.size = size;
        return (NGCall<ListBattleShowUsersResponse>) userService.listBattleShowUsers(request);
    }

    public NGCall<ReportLocationResponse> reportLocation(UserLocationDTO userLocationDTO) {
        ReportLocationRequest request = new ReportLocationRequest();
        request.data.userLocationDTO = userLocationDTO;
        return (NGCall<ReportLocationResponse>) userService.reportLocation(request);
    }
}
