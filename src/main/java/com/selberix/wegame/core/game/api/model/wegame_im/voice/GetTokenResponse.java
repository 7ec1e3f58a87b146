/*
 * Response model for the voice token call; the constructor pre-creates result, so a fresh instance
 * holds an empty Result rather than null.
 */
package com.selberix.wegame.core.game.api.model.wegame_im.voice;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class GetTokenResponse extends NGResponse<GetTokenResponse.Result> {

    public GetTokenResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public String value;
        public State state;
    }
}
