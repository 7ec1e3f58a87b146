/*
 * Response model for the talent list. Result holds a state, a list of TalentDTO entries and a
 * Pagination, and the constructor fills result so it is non-null right after creation.
 */
package com.selberix.wegame.rank.list.api.model.wegame_user.rank.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.TalentDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
@SuppressWarnings("unchecked")
public class TalentListResponse extends NGResponse<TalentListResponse.Result> {
    public TalentListResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public List<TalentDTO> list;
        public Pagination page;

        /**
         * The list starts as an empty ArrayList, so an unfilled Result has zero entries rather
         * than null. State and page stay null.
         */
        public Result() {
            super();
            this.list = new ArrayList();
        }

    }
}
