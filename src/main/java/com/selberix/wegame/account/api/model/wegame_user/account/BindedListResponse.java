/*
 * Response model for the bound-account list: a State and a list of BindedAccountDTO entries.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.account.open.dto.BindedAccountDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class BindedListResponse extends NGResponse<BindedListResponse.Result> {

    public BindedListResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        /**
         * Starts as an empty ArrayList, so reading it before any reply gives no entries instead of
         * null.
         */
        public List<BindedAccountDTO> list = new ArrayList<>();
    }
}
