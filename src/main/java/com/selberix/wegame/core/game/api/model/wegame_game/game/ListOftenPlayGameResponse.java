/*
 * Holds one page of often-played games: list starts as an empty ArrayList, so it is non-null when
 * no entries come back, while the Pagination and the State stay null until set.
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
public class ListOftenPlayGameResponse extends NGResponse<ListOftenPlayGameResponse.Result> {

    public ListOftenPlayGameResponse() {
        this.result = new ListOftenPlayGameResponse.Result();
    }

    @ModelRef
    public static class Result {
        public List<GamePackageDTO> list = new ArrayList<>();

        public Pagination page;

        public State state;
    }
}
