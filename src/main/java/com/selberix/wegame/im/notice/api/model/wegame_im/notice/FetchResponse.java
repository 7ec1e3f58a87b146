/*
 * Response model for the notice fetch endpoint, holding a state, the notice list and pagination in
 * its result.
 */
package com.selberix.wegame.im.notice.api.model.wegame_im.notice;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.im.biz.open.dto.NoticeMessageDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class FetchResponse extends NGResponse<FetchResponse.Result> {

    public FetchResponse() {
        // Result and its list exist from the start, so an untouched response has an empty list
        // rather than null.
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public List<NoticeMessageDTO> list = new ArrayList<>();
        public Pagination page;

        public Result() {
        }

    }
}
