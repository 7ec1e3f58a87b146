/*
 * Response of the tag list call: its result holds a state and a list of UserTagDTO. The
 * constructor creates an empty Result, so a new response never starts with a null result.
 */
package com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.List;

@ModelRef
public class ListResponse extends NGResponse<ListResponse.Result> {

    public ListResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        /**
         * 可以打的标签
         */
        public List<UserTagDTO> list;
    }
}
