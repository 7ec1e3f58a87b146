/*
 * Response model for the listLBSUser call, holding a list of LBSUserDTO, a Pagination and a State;
 * result and its list are created up front, so both start non-null and the list starts empty.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.lbs;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.lbs.open.dto.LBSUserDTO;
import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListLBSUserResponse extends NGResponse<ListLBSUserResponse.Result> {

    public ListLBSUserResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public List<LBSUserDTO> list = new ArrayList<LBSUserDTO>();
        public Pagination page;
        public State state;
    }
}
