/*
 * Response model for the listLoveMessage call. Its Result holds the server state code, a list of
 * love message objects and pagination info, and the constructor creates that Result up front.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListLoveMessageResponse extends NGResponse<ListLoveMessageResponse.Result> {

    /**
     * A fresh Result has an empty, non-null list, with state and page null.
     */
    public ListLoveMessageResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result
    {
        /**
         * 返回状态码
         */
        public State state;


        /**
         * 通知列表
         */
        public List<UserLoveMessageDTO> list = new ArrayList<UserLoveMessageDTO>();


        /**
         * 分页信息
         */
        public Pagination page;

    }
}
