/*
 * Response model with a flat result: a State plus tags, uid and title fields instead of a single
 * value object.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

/**
 * 获取对局扩展信息
 */
@ModelRef
public class GetBattlerExtResponse extends NGResponse<GetBattlerExtResponse.Result> {

    public GetBattlerExtResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public String tags;

        /**
         * Because it is primitive, uid reads 0 until it is set.
         */
        public long uid;

        public String title;
    }

}
