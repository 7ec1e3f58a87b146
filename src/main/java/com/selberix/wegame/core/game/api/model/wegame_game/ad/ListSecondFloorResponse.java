/*
 * Holds the reply of the second-floor listing: pagination data, a State, and the list of
 * SecondFloorDTO entries.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.ad;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.ad.open.dto.SecondFloorDTO;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

@ModelRef()
public class ListSecondFloorResponse extends NGResponse<ListSecondFloorResponse.Result> {
    public ListSecondFloorResponse() {
        super();
        // Result is built eagerly, so result is non-null right after construction.
        this.result = new ListSecondFloorResponse.Result();
    }

    @ModelRef()
    public static class Result {
        /**
         * 分页数据
         */
        public Pagination page;
        public State state;
        /**
         * 二楼列表
         */
        public List<SecondFloorDTO> list;


        public Result() {
            super();
            // Starts as an empty ArrayList, so a freshly built Result yields an empty list rather
            // than null.
            this.list = new ArrayList<SecondFloorDTO>();
        }
    }
}
