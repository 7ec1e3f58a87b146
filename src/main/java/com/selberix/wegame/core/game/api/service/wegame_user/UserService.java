/*
 * Declares three wegame-user POST endpoints: fetching a badge, listing battle-show users, and
 * reporting the user's location. Each takes one request object as the body and returns a framework
 * Call. The API version is carried in the path's query string, so moving to a new server version
 * means changing these path strings. UserServiceImpl builds the requests and is how callers reach
 * these methods.
 */
package com.selberix.wegame.core.game.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.core.game.api.model.wegame_user.user.GetBadgeRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.GetBadgeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ListBattleShowUsersRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ListBattleShowUsersResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ReportLocationRequest;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ReportLocationResponse;

public interface UserService {

    @POST("/api/wegame-user.user.getBadge?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<GetBadgeResponse> getBadge(@Body GetBadgeRequest request);

    @POST("/api/wegame-user.user.listBattleShowUsers?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ListBattleShowUsersResponse> listBattleShowUsers(@Body ListBattleShowUsersRequest request);

    @POST("/api/wegame-user.user.reportLocation?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<ReportLocationResponse> reportLocation(@Body ReportLocationRequest request);
}
