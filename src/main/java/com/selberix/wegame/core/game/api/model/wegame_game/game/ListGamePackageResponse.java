/*
 * Holds one page of the list-game-package reply: list starts as an empty ArrayList, so it is
 * non-null even before filling, while the Pagination and the State stay null until set.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListGamePackageResponse extends NGResponse<ListGamePackageResponse.Result> {

    public ListGamePackageResponse() {
        this.result = new ListGamePackageResponse.Result();
    }

    @ModelRef
    public static class Result {
        public List<GamePackageDTO> list = new ArrayList<>();

        public Pagination page;

        public State state;
    }
}
