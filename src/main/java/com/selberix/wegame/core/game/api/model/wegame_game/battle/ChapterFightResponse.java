/*
 * Reply model for a chapter fight. The constructor creates Result, which holds a State and a
 * ChapterFightRespDTO payload.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.ChapterFightRespDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef()
public class ChapterFightResponse extends NGResponse<ChapterFightResponse.Result> {
    public ChapterFightResponse() {
        super();
        // Eager creation leaves result non-null right after construction.
        this.result = new ChapterFightResponse.Result();
    }

    @ModelRef()
    public static class Result {
        public State state;
        /**
         * An object reference, so it stays null until the reply sets it.
         */
        public ChapterFightRespDTO value;
    }
}
