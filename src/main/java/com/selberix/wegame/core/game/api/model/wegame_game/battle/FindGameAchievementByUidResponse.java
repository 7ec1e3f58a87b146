/*
 * Reply model for an achievement lookup: a Result, created in the constructor, holding a State and
 * a BattlerDTO.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class FindGameAchievementByUidResponse extends NGResponse<FindGameAchievementByUidResponse.Result> {
    public FindGameAchievementByUidResponse() {
        super();
        // result is non-null right after construction.
        this.result = new FindGameAchievementByUidResponse.Result();
    }

    @ModelRef()
    public static class Result {
        public State state;
        /**
         * Null until the reply fills it in.
         */
        public BattlerDTO value;
    }
}
