/*
 * Reply model for cancelling a fast match: a State and a boolean flag inside a Result that the
 * constructor creates.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class CancelFastMatchResponse extends NGResponse<CancelFastMatchResponse.Result> {
    public CancelFastMatchResponse() {
        super();
        // The eager Result means result is non-null right after construction.
        this.result = new CancelFastMatchResponse.Result();
    }

    /**
     * value is a primitive and stays false until assigned.
     */
    @ModelRef()
    public static class Result {
        /**
         * 请求错误信息
         */
        public State state;
        /**
         * 是否成功
         */
        public boolean value;
    }
}
