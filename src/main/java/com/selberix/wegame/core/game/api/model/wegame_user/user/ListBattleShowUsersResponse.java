/*
 * Response model for the listBattleShowUsers call, holding a list of UserBriefDTO and a State;
 * result and list are created up front, so the list is empty, not null, until it is filled.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListBattleShowUsersResponse extends NGResponse<ListBattleShowUsersResponse.Result> {

    public ListBattleShowUsersResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public List<UserBriefDTO> list = new ArrayList<UserBriefDTO>();
        public State state;
    }
}
