/*
 * Response model whose result holds a State and an InviteRespDTO value.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.battle.open.dto.InviteRespDTO;
import com.selberix.wegame.common.dto.State;

/**
 * 发起邀战请求
 */
@ModelRef
public class InviteFightResponse extends NGResponse<InviteFightResponse.Result> {

    /**
     * The constructor sets result to a new Result, so only its fields can be null at first.
     */
    public InviteFightResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;

        public InviteRespDTO value;
    }

}
