/*
 * Response model for the getLovedState call, holding a Result with the server state code and a
 * boolean flag.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class GetLovedStateResponse extends NGResponse<GetLovedStateResponse.Result> {

    /**
     * A fresh Result has state null and value false.
     */
    public GetLovedStateResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result
    {
        /**
         * 返回状态码
         */
        public State state;


        /**
         * 是否充过电
         */
        public boolean value;

    }
}
