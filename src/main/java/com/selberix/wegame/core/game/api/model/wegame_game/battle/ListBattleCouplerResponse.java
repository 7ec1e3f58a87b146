/*
 * Response model whose result holds a State, a list of CouplerDTO entries and a Pagination.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.CouplerDTO;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战匹配玩家列表
 */
@ModelRef
public class ListBattleCouplerResponse extends NGResponse<ListBattleCouplerResponse.Result> {

    public ListBattleCouplerResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        /**
         * Initialized to an empty ArrayList, so an unpopulated result reads as zero entries
         * instead of null, while page starts null.
         */
        public List<CouplerDTO> list = new ArrayList<CouplerDTO>();

        public Pagination page;
    }

}
