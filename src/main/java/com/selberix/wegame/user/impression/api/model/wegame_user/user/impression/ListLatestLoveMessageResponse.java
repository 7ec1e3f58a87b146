/*
 * Response model for the listLatestLoveMessage call. Its Result holds the server state code, one
 * love message object, an unread count and a conversation id string, and the constructor creates
 * that Result so callers never see a null result.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

@ModelRef
public class ListLatestLoveMessageResponse extends NGResponse<ListLatestLoveMessageResponse.Result> {

    /**
     * A fresh Result has state, loveMessage and conversationId null and unreadCount 0.
     */
    public ListLatestLoveMessageResponse() {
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
         * 最后一条记录
         */
        public UserLoveMessageDTO loveMessage;


        /**
         * 未读总数
         */
        public int unreadCount;


        /**
         * 返回的充电会话
         */
        public String conversationId;

    }
}
