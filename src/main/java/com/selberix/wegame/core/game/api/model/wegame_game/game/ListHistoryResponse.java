/*
 * Holds one page of history entries as GamePackageDTO items: list is created empty, so it is never
 * null at construction, while page and state stay null until filled.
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
public class ListHistoryResponse extends NGResponse<ListHistoryResponse.Result> {

    public ListHistoryResponse() {
        this.result = new ListHistoryResponse.Result();
    }

    @ModelRef
    public static class Result {
        public List<GamePackageDTO> list = new ArrayList<>();

        public Pagination page;

        public State state;
    }
}
