/*
 * Response model with a flat result of four int fields and three strings. Unlike the other
 * responses in this package, it has no State field.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;

/**
 * 获取用户段位星星
 */
@ModelRef
public class GetUserSegmentResponse extends NGResponse<GetUserSegmentResponse.Result> {

    public GetUserSegmentResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        /**
         * The int fields default to 0 and the strings to null until filled.
         */
        public int star;

        public String dan;

        public int danIdx;

        public int needStar;

        public int danMaxStar;

        public String danIcon;

        public String backgroundIcon;
    }

}
