/*
 * Holds the read cursor of one session's message sync: where the next read starts, how many
 * messages to read, a time bound, the largest seq seen and flags. Apart from maxSeq, every field
 * is set and read as is.
 */
package com.selberix.wegame.im.core.model.message;

/**
 * 同步信息
 */
public class SyncState {
    /**
     * 会话唯一键
     */
    private String sessionKey;
    /**
     * 下一次读区消息起始位置
     */
    private int position;
    /**
     * 单次读取消息的条数
     */
    private int limit;
    /**
     * 下一次读取消息截至时间
     */
    private long timestamp;
    /**
     * 最大seq信息
     */
    private int maxSeq;
    /**
     * 标记信息
     */
    private int flags;

    /**
     * Only the timestamp is given here; the key stays null and the number fields start at 0.
     */
    public SyncState(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    public int getMaxSeq() {
        return maxSeq;
    }


    /**
     * maxSeq only rises: from 5, a seq of 3 keeps 5 and a seq of 8 gives 8.
     */
    public void updateMaxSeq(int seq) {
        maxSeq = Math.max(maxSeq, seq);
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
