/*
 * Pulls notices from the server and turns them into IM messages. fetchNotices sends an
 * asynchronous request for the first page of a time window and hands the converted NoticeInfo
 * list, or an error, to the caller's callback; dispatch turns each NoticeInfo into a MessageInfo
 * and inserts it through IMCore. The class keeps no fields, so one instance serves both the pull
 * path and the push path.
 */
package com.selberix.wegame.im.notice;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.im.biz.open.dto.NoticeMessageDTO;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.MessageHandler;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.notice.api.model.wegame_im.notice.FetchResponse;
import com.selberix.wegame.im.notice.api.service.wegame_im.NoticeServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeFetcher {

    /**
     * Asks only for page 1 with the given size, so a caller that needs more must call again with a
     * later beginTime.
     */
    public void fetchNotices(final long beginTime,
                             final long requestTime,
                             final int size,
                             @NonNull final ErrorCallback<List<NoticeInfo>> callback) {

        Page page = new Page();
        page.page = 1;
        page.size = size;

        final NGCall<FetchResponse> call = NoticeServiceImpl.INSTANCE.fetch(beginTime, requestTime, page);
        // If the call does not pass the network check, nothing is sent and the method returns.
        if (!MasoResultHelper.checkNetworkCall(call, callback)) {
            return;
        }

        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExec(new NGStateCallback<FetchResponse>() {

            @Override
            public void onSuccess(Call<FetchResponse> call, FetchResponse response) {
                final List<NoticeMessageDTO> noticeMessageDTOS = response.result.list;
                // A null list is reported as server busy, while an empty list is a normal result
                // with no notices.
                if (noticeMessageDTOS == null) {
                    MasoResultHelper.handleServerBusy(callback);
                    return;
                }

                List<NoticeInfo> noticeInfos;
                if (noticeMessageDTOS.isEmpty()) {
                    // Collections.emptyList is immutable, so callers must not add to or change an
                    // empty result.
                    noticeInfos = Collections.emptyList();
                } else {
                    noticeInfos = new ArrayList<>(noticeMessageDTOS.size());
                    // Every notice in the batch is addressed to the logged-in user, whose uid is
                    // read once here.
                    long targetId = AccountHelper.getLoginInfo().uid;
                    for (NoticeMessageDTO item : noticeMessageDTOS) {
                        // Null entries are skipped, so the result can be shorter than the server
                        // list.
                        if (item == null) {
                            continue;
                        }
                        noticeInfos.add(toNoticeInfo(item, targetId));
                    }
                }
                callback.onResult(noticeInfos);
            }

            @Override
            public void onFailure(Call<FetchResponse> call, @NonNull NGState state) {
                callback.onError(state.code, state.msg);
            }
        });
    }

    private NoticeInfo toNoticeInfo(NoticeMessageDTO dto, long targetId) {

        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.chatType = dto.chatType;
        noticeInfo.conversationType = dto.conversationType;
        noticeInfo.msgId = dto.msgId;
        noticeInfo.officialUid = dto.officialUid;
        noticeInfo.targetId = targetId;
        noticeInfo.contentType = dto.contentType;
        noticeInfo.content = dto.content;
        noticeInfo.sendTime = dto.sendTime;
        noticeInfo.conversationId = dto.conversationId;

        return noticeInfo;
    }

    /**
     * A null or empty list does nothing; each item then goes through the same checks as a single
     * dispatch.
     */
    public void dispatchNotices(List<NoticeInfo> noticeInfos) {
        if (noticeInfos != null && !noticeInfos.isEmpty()) {
            for (NoticeInfo noticeInfo : noticeInfos) {
                dispatch(noticeInfo);
            }
        }
    }

    /**
     * Notices without a conversationId or with an officialUid of 0 or less are dropped with no log
     * or error.
     */
    public void dispatch(NoticeInfo noticeInfo) {

        if (noticeInfo != null && noticeInfo.conversationId != null && noticeInfo.officialUid > 0) {
            MessageInfo messageInfo = toMessageInfo(noticeInfo);
            // The null handler means no result of the insert comes back here.
            IMCore.getInstance().insertMessage(messageInfo, (MessageHandler) null);
        }
    }

    /**
     * The official account becomes the sender and targetId the receiver; the message is never
     * marked as a temporary conversation.
     */
    private MessageInfo toMessageInfo(NoticeInfo noticeInfo) {

        MessageInfo messageInfo = new MessageInfo();

        messageInfo.setChatType(noticeInfo.chatType);
        messageInfo.setConversationId(noticeInfo.conversationId);
        messageInfo.setTempConversation(false);
        messageInfo.setConversationType(noticeInfo.conversationType);
        messageInfo.setContentType(noticeInfo.contentType);
        messageInfo.setContent(noticeInfo.content);
        messageInfo.setTimestamp(noticeInfo.sendTime);
        messageInfo.setSenderUid(noticeInfo.officialUid);
        messageInfo.setTargetId(noticeInfo.targetId);
        messageInfo.setMessageId(noticeInfo.msgId);
        return messageInfo;
    }
}
