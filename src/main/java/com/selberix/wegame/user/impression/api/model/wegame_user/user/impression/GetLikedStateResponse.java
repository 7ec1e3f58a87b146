/*
 * Response model for the getLikedState call, holding a Result with the server state code and a
 * liked count.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class GetLikedStateResponse extends NGResponse<GetLikedStateResponse.Result> {

    /**
     * A fresh Result has state null and liked 0.
     */
    public GetLikedStateResponse() {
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
         * 已被点赞的总个数
         */
        public int liked;

    }
}
