/*
 * Holds one message draft for a chat: chat type, target id, content type, text and a timestamp.
 * DraftModel writes instances to the message_draft table and fills them back from it, passing the
 * owning uid separately because this class has no uid field.
 */
package com.selberix.wegame.im.core.model.draft;

public class DraftInfo {
    //聊天类型
    private int chatType;
    //聊天目标id
    private long targetId;
    //内容类型
    private int contentType;
    //消息草稿内容
    private String content;
    //草稿时间戳
    private long timestamp;

    public DraftInfo() {

    }

    /**
     * Leaves timestamp at 0, and addOrUpdateDraft stores whatever value is held, so callers that
     * need a real time must call setTimestamp before saving.
     */
    public DraftInfo(int chatType, long targetId, int contentType, String content) {
        this.chatType = chatType;
        this.targetId = targetId;
        this.contentType = contentType;
        this.content = content;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Omits timestamp, so two drafts that differ only in time print the same.
     */
    @Override
    public String toString() {
        return "DraftInfo{" +
                "chatType=" + chatType +
                ", targetId=" + targetId +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Equality ignores timestamp: drafts with the same chat type, target, content type and text
     * are equal even if saved at different times, and null content equals only null content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftInfo draftInfo = (DraftInfo) o;

        return chatType == draftInfo.chatType &&
                targetId == draftInfo.targetId &&
                contentType == draftInfo.contentType &&
                (content != null ? content.equals(draftInfo.content) : draftInfo.content == null);
    }

    @Override
    public int hashCode() {
        int result = chatType;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, e.g. targetId
        // 0x100000001 gives 0x100000000, which casts to 0; timestamp is skipped here too, matching
        // equals.
        result = 31 * result + (int) (targetId ^ (targetId >>> 32));
        result = 31 * result + contentType;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
