/*
 * Holds the get-game-package reply; the constructor creates Result, so callers read value, a
 * GamePackageDTO, and state directly, both null until filled.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

@ModelRef
public class GetGamePackageResponse extends NGResponse<GetGamePackageResponse.Result> {

    public GetGamePackageResponse() {
        this.result = new GetGamePackageResponse.Result();
    }

    @ModelRef
    public static class Result {
        public GamePackageDTO value;

        public State state;
    }
}
