/*
 * Holds the quit-game reply; the constructor creates Result up front, so result is never null,
 * though value is false and state null until filled.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class QuitGameResponse extends NGResponse<QuitGameResponse.Result> {

    public QuitGameResponse() {
        this.result = new QuitGameResponse.Result();
    }

    @ModelRef
    public static class Result {
        public boolean value;

        public State state;
    }
}
