/*
 * Plain data record of one notice, filled from a server DTO in NoticeFetcher or parsed from push
 * JSON in NoticeManager; @Keep keeps code shrinking from removing or renaming it.
 */
package com.selberix.wegame.im.notice;

import android.support.annotation.Keep;

@Keep
public class NoticeInfo {

    public int chatType;
    public int conversationType;
    public String msgId;
    public long officialUid;
    public long targetId;
    public int contentType;
    public String content;
    public long sendTime;
    public String conversationId;

    /**
     * Only part of the fields is printed; chatType, msgId and targetId are left out.
     */
    @Override
    public String toString() {
        return "NoticeInfo{" +
                "officialUid=" + officialUid +
                ", conversationId=" + conversationId +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", sendTime=" + sendTime +
                '}';
    }
}
