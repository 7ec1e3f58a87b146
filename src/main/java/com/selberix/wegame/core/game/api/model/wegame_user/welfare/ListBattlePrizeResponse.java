/*
 * Holds the listBattlePrize reply; the constructor creates Result so result is never null, and
 * Result pairs a list of BattlePrizeListItemDTO with a State.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListBattlePrizeResponse extends NGResponse<ListBattlePrizeResponse.Result> {

    public ListBattlePrizeResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        /**
         * Starts as an empty ArrayList, so a freshly built Result can be iterated without a null
         * check.
         */
        public List<BattlePrizeListItemDTO> list = new ArrayList<BattlePrizeListItemDTO>();
        public State state;
    }
}
