/*
 * Represents one chat message: its conversation id and type, chat type and target, sender, content
 * and content type, timestamp, list index, delivery state and custom bit flags. The state is read
 * and written under the instance lock, the other fields are plain. equals and hashCode cover
 * routing, sender, content and timestamp but not message id, state, index or flags, so two copies
 * of a message in different delivery states compare equal. clone copies every field by hand, and
 * the Parcel constructor mirrors writeToParcel, leaving mTag out.
 */
package com.selberix.wegame.im.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable, Cloneable {

    /**
     * 消息正在发送
     */
    public static final int FLAG_STATE_SENDING = 1;
    /**
     * 消息已经发送
     */
    public static final int FLAG_STATE_SENT = 1 << 1;
    /**
     * 消息未发送成功
     */
    public static final int FLAG_STATE_UNSENT = 1 << 2;
    /**
     * 收到消息，但是消息未读
     */
    public static final int FLAG_STATE_UNREAD = 5;
    /**
     * 收到消息，消息已经读过
     */
    public static final int FLAG_STATE_READ = 6;

    /**
     * The first three states are the single bits 1, 2 and 4; from FLAG_STATE_UNREAD on the values
     * are consecutive numbers 5 to 8, and 5, 6 and 7 share bits with the first three.
     */
    public static final int FLAG_STATE_READ_DETAIL = 7;
    /**
     * 草稿状态
     */
    public static final int FLAG_STATE_DRAFT = 8;

    /**
     * 草稿索引
     */
    public static final int INDEX_DRAFT = -1;

    /**
     * Negative like INDEX_DRAFT; MessageList's valid-index searches skip both.
     */
    public static final int INDEX_FAKE = -2;

    /**
     * Initial mFromId of a new instance; clone and the Parcel constructor carry the actual value
     * instead.
     */
    public static final int DEFAULT_FROM_ID = 1;

    private int mChatType;
    private String mMessageId;
    private String mConversationId;
    private boolean mIsTempConversation; //是否为临时会话
    private int mConversationType;
    private long mTargetId;
    private long mSenderUid;
    private String mContent;
    private int mContentType;
    private long mTimestamp;
    private int mFromId = DEFAULT_FROM_ID;
    private int mIndex;
    private int mState;
    //消息自定义标记
    private int mCustomFlags;

    private Object mTag;
    private String mTraceId;

    public MessageInfo() {

    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public boolean isTempConversation() {
        return mIsTempConversation;
    }

    public void setTempConversation(boolean tempConversation) {
        mIsTempConversation = tempConversation;
    }

    public int getConversationType() {
        return mConversationType;
    }

    public void setConversationType(int type) {
        this.mConversationType = type;
    }

    /**
     * Synchronized on the instance so a state set on one thread is seen by readers on another; the
     * other setters are not synchronized.
     */
    public synchronized void setMessageState(int state) {
        mState = state;
    }

    public synchronized int getMessageState() {
        return mState;
    }

    public int getCustomFlags() {
        return mCustomFlags;
    }

    public void setCustomFlags(int flags) {
        mCustomFlags = flags;
    }

    /**
     * True when any bit of flag is set; addCustomFlag ORs bits in and removeCustomFlag masks them
     * out, e.g. flags 1 plus flag 4 give 5, and removing 1 leaves 4.
     */
    public boolean hasCustomFlag(int flag) {
        return (mCustomFlags & flag) > 0;
    }

    public void addCustomFlag(int flag) {
        mCustomFlags |= flag;
    }

    public void removeCustomFlag(int flag) {
        mCustomFlags &= ~flag;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Shifts the timestamp left by 31 bits and ORs in the sender uid. Example: timestamp 3 and uid
     * 5 give 3 * 2147483648 + 5 = 6442450949. A uid wider than 31 bits overlaps the timestamp
     * bits, and timestamp bits above the lowest 33 are shifted out of the long.
     */
    public long getMainKey() {
        return (mTimestamp << 31) | mSenderUid;
    }

    public long getTargetId() {
        return mTargetId;
    }

    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
    }

    public long getSenderUid() {
        return mSenderUid;
    }

    public void setSenderUid(long uid) {
        mSenderUid = uid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public int getContentType() {
        return mContentType;
    }

    public int getFromId() {
        return mFromId;
    }

    public void setFromId(int fromId) {
        this.mFromId = fromId;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /**
     * Compares target, sender, content type, timestamp, chat type, conversation type, conversation
     * id and content, with null-safe string checks; message id, temp flag, state, index, from id,
     * flags, tag and trace id are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageInfo that = (MessageInfo) o;
        if (mTargetId != that.mTargetId) return false;
        if (mSenderUid != that.mSenderUid) return false;
        if (mContentType != that.mContentType) return false;
        if (mTimestamp != that.mTimestamp) return false;
        if (mChatType != that.mChatType) return false;
        if (mConversationType != that.mConversationType) return false;
        if (mConversationId != null
          ? !mConversationId.equals(that.mConversationId) : that.mConversationId != null)
            return false;
        return mContent != null ? mContent.equals(that.mContent) : that.mContent
          == null;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal messages share a hash; longs are
        // folded by XORing their halves.
        int result = mConversationId != null ? mConversationId.hashCode() : 0;
        result = 31 * result + (int) (mTargetId ^ (mTargetId >>> 32));
        result = 31 * result + (int) (mSenderUid ^ (mSenderUid >>> 32));
        result = 31 * result + (mContent != null ? mContent.hashCode() : 0);
        result = 31 * result + mContentType;
        result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
        result = 31 * result + mChatType;
        result = 31 * result + mConversationType;
        return result;
    }

    @Override
    public String toString() {
        // Content longer than 32 characters is cut to its first 29 plus "...", 32 in all; e.g. a
        // 40-character text prints as 29 characters and the ellipsis. Null content prints as null.
        String snippet = mContent;
        if (snippet != null && snippet.length() > 32) {
            snippet = mContent.substring(0, 29) + "...";
        }
        return "MessageInfo{"
          + "id='" + mMessageId + '\''
          + ", conversation='" + mConversationId + '\''
          + ", chatType=" + mChatType
          + ", target=" + mTargetId
          + ", sender=" + mSenderUid
          + ", state=" + mState
          + ", contentType=" + mContentType
          + ", content=" + snippet
          + '}';
    }

    /**
     * Builds a new instance and copies each field by hand instead of calling super.clone, so no
     * CloneNotSupportedException can arise; mTag is shared, not copied.
     */
    @Override
    public MessageInfo clone() {
        MessageInfo message = new MessageInfo();
        message.mMessageId = mMessageId;
        message.mConversationId = mConversationId;
        message.mIsTempConversation = mIsTempConversation;
        message.mConversationType = mConversationType;
        message.mTargetId = mTargetId;
        message.mSenderUid = mSenderUid;
        message.mContent = mContent;
        message.mContentType = mContentType;
        message.mTimestamp = mTimestamp;
        message.mChatType = mChatType;
        message.mFromId = mFromId;
        message.mIndex = mIndex;
        message.mState = mState;
        message.mCustomFlags = mCustomFlags;

        message.mTag = mTag;
        message.mTraceId = mTraceId;
        return message;
    }

    /**
     * Must mirror writeToParcel field for field; the boolean travels as a byte, nonzero meaning
     * true.
     */
    protected MessageInfo(Parcel in) {
        mMessageId = in.readString();
        mConversationId = in.readString();
        mIsTempConversation = in.readByte() != 0;
        mConversationType = in.readInt();
        mTargetId = in.readLong();
        mSenderUid = in.readLong();
        mContent = in.readString();
        mContentType = in.readInt();
        mTimestamp = in.readLong();
        mChatType = in.readInt();
        mFromId = in.readInt();
        mIndex = in.readInt();
        mState = in.readInt();
        mCustomFlags = in.readInt();
        mTraceId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageId);
        dest.writeString(mConversationId);
        dest.writeByte((byte) (mIsTempConversation ? 1 : 0));
        dest.writeInt(mConversationType);
        dest.writeLong(mTargetId);
        dest.writeLong(mSenderUid);
        dest.writeString(mContent);
        dest.writeInt(mContentType);
        dest.writeLong(mTimestamp);
        dest.writeInt(mChatType);
        dest.writeInt(mFromId);
        dest.writeInt(mIndex);
        dest.writeInt(mState);
        dest.writeInt(mCustomFlags);
        dest.writeString(mTraceId);
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
