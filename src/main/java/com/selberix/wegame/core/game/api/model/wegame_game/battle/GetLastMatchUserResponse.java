/*
 * Response model whose result holds a State, a list of LastMatchUserDTO entries and a Pagination.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最近对战对手信息
 */
@ModelRef
public class GetLastMatchUserResponse extends NGResponse<GetLastMatchUserResponse.Result> {

    public GetLastMatchUserResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        /**
         * Starts as an empty ArrayList, so an unfilled result has zero entries rather than a null
         * list. page, by contrast, starts null.
         */
        public List<LastMatchUserDTO> list = new ArrayList<LastMatchUserDTO>();

        public Pagination page;
    }

}
