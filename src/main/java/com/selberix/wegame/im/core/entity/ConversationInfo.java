/*
 * Holds one conversation's summary row: its target and chat type, a snapshot of the latest
 * message, an unread count, an icon, a draft and bit flags. Equality and hashing rest on the
 * target id and chat type only, so two objects for the same target compare equal whatever else
 * differs. merge and mergeFull copy a newer snapshot into an existing instance, while the copy
 * constructor and copy duplicate every field. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and mTag is never written, so it comes back null after
 * parceling.
 */
package com.selberix.wegame.im.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationInfo implements Parcelable, Cloneable {

    /**
     * 会话的唯一id
     */
    private String mConversationId;

    private int mType;

    private long mTargetId;

    private long mMessageSenderUid;

    private int mChatType;

    private long mTimestamp;

    /**
     * Starts at -1 rather than 0, and stays -1 when the copy constructor is given null.
     */
    private int mMessageIndex = -1;
    private String mMessageId;
    private String mMessageNickname;
    private String mMessageTitle;
    private int mMessageContentType;
    private String mMessageContent;

    /**
     * {@link MessageInfo#FLAG_STATE_UNREAD}, etc.
     */
    private int mMessageState = 0;
    private int mUnreadCount = 0;
    private String mIconUrl;

    private long mDraftTimestamp;
    private int mDraftContentType;
    private String mDraftContent;

    private Object mTag;

    /**
     * Bit set changed with addFlag and removeFlag and tested with hasFlag; merge replaces it
     * wholesale with the other object's flags.
     */
    private int mFlags;

    private int mIndex;

    public ConversationInfo() {

    }

    /**
     * Copies every field from other, with mTag shared as the same reference rather than a copy of
     * the tagged object; a null other leaves all defaults in place.
     */
    public ConversationInfo(ConversationInfo other) {
        if (other != null) {
            mFlags = other.mFlags;
            mMessageContentType = other.mMessageContentType;
            mMessageContent = other.mMessageContent;
            mMessageState = other.mMessageState;
            mMessageNickname = other.mMessageNickname;
            mMessageTitle = other.mMessageTitle;
            mMessageSenderUid = other.mMessageSenderUid;
            mMessageIndex = other.mMessageIndex;
            mMessageId = other.mMessageId;

            mTag = other.mTag;

            mTargetId = other.mTargetId;
            mTimestamp = other.mTimestamp;
            mChatType = other.mChatType;
            mType = other.mType;

            mUnreadCount = other.mUnreadCount;
            mIconUrl = other.mIconUrl;

            mDraftTimestamp = other.mDraftTimestamp;
            mDraftContentType = other.mDraftContentType;
            mDraftContent = other.mDraftContent;
            mIndex = other.mIndex;

            mConversationId = other.mConversationId;
        }
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getTargetId() {
        return mTargetId;
    }

    public void setTargetId(long targetId) {
        mTargetId = targetId;
    }

    public long getMessageSenderUid() {
        return mMessageSenderUid;
    }

    public void setMessageSenderUid(long messageSenderUid) {
        mMessageSenderUid = messageSenderUid;
    }

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Sort key for ConversationList's default comparator: the later of the draft and message
     * timestamps, so a newer draft lifts the conversation. Example: timestamp 1000 and draft
     * timestamp 1500 give 1500; with no draft time (0) the message timestamp wins.
     */
    public long getReorderTimestamp() {
        return (mDraftTimestamp > mTimestamp ? mDraftTimestamp : mTimestamp);
    }

    public int getMessageIndex() {
        return mMessageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        mMessageIndex = messageIndex;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageNickname() {
        return mMessageNickname;
    }

    public void setMessageNickname(String messageNickname) {
        mMessageNickname = messageNickname;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        mMessageTitle = messageTitle;
    }

    public int getMessageContentType() {
        return mMessageContentType;
    }

    public void setMessageContentType(int messageContentType) {
        mMessageContentType = messageContentType;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(String messageContent) {
        mMessageContent = messageContent;
    }

    public int getMessageState() {
        return mMessageState;
    }

    public void setMessageState(int messageState) {
        mMessageState = messageState;
    }

    /**
     * True when any bit of flag is set in mMessageState. Example: state 2 with flag 1 gives 2 & 1
     * = 0, so false; state 3 with flag 1 gives 1, so true.
     */
    public boolean hasMessageFlag(int flag) {
        return (mMessageState & flag) > 0;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public long getDraftTimestamp() {
        return mDraftTimestamp;
    }

    public void setDraftTimestamp(long draftTimestamp) {
        mDraftTimestamp = draftTimestamp;
    }

    public int getDraftContentType() {
        return mDraftContentType;
    }

    public void setDraftContentType(int draftContentType) {
        mDraftContentType = draftContentType;
    }

    public String getDraftContent() {
        return mDraftContent;
    }

    public void setDraftContent(String draftContent) {
        mDraftContent = draftContent;
    }

    /**
     * A draft counts only when its content type is positive and its content is non-null; an empty
     * string with a positive type still counts.
     */
    public boolean hasDraft() {
        return mDraftContentType > 0 && mDraftContent != null;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    /**
     * Sets the given bits and leaves the others; removeFlag clears them with AND NOT, e.g. flags 6
     * with flag 2 removed leaves 4. hasFlag is true if any one bit of a multi-bit argument is
     * present.
     */
    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
    }

    public boolean hasFlag(int flag) {
        return (mFlags & flag) > 0;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Only mTargetId and mChatType decide equality, matching hashCode; id, content, timestamps and
     * unread count are ignored, so a lookup through equals finds the row for a target regardless
     * of its content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConversationInfo others = (ConversationInfo) o;
        if (mTargetId != others.mTargetId) {
            return false;
        }
        if (mChatType != others.mChatType) {
            return false;
        }
        return true;
    }

    /**
     * Full merge the other to this object, including the unreadCount.
     */
    public void mergeFull(ConversationInfo other) {
        // Delegates the field copy to merge and then adds the unread count, which merge leaves
        // alone; other must be non-null or the first getter call throws.
        if (this != other) {
            merge(other);
            setUnreadCount(other.getUnreadCount());
        }
    }

    /**
     * Merge the other ConversationInfo to this
     */
    public void merge(ConversationInfo other) {
        // Copies only the latest-message, timestamp, icon, draft and flag fields; conversation id,
        // type, target, chat type, unread count, index and tag keep their current values.
        if (this == other) {
            return;
        }
        // The local named mMessageTitle shadows the field, but the setter still writes the field.
        // Title, nickname and icon are kept when the incoming value is null, whereas content,
        // message id and draft content are copied even when null, clearing the old value.
        String mMessageTitle = other.getMessageTitle();
        if (mMessageTitle != null) {
            setMessageTitle(mMessageTitle);
        }
        String messageNickName = other.getMessageNickname();
        if (messageNickName != null) {
            setMessageNickname(messageNickName);
        }

        setMessageContentType(other.getMessageContentType());
        setMessageIndex(other.getMessageIndex());
        setMessageSenderUid(other.getMessageSenderUid());
        setMessageContent(other.getMessageContent());
        setMessageState(other.getMessageState());
        setMessageId(other.getMessageId());

        // A timestamp of 0 or less is treated as unset and keeps the current one, so a merge never
        // moves the time back to zero.
        long timestamp = other.getTimestamp();
        if (timestamp > 0) {
            setTimestamp(timestamp);
        }
        String iconUrl = other.getIconUrl();
        if (iconUrl != null) {
            setIconUrl(iconUrl);
        }

        setDraftTimestamp(other.getDraftTimestamp());
        setDraftContentType(other.getDraftContentType());
        setDraftContent(other.getDraftContent());

        // Replaced, not ORed, so bits set only on this object are dropped.
        setFlags(other.getFlags());
    }

    /**
     * Same as the copy constructor: a field-by-field duplicate that still shares mTag.
     */
    public ConversationInfo copy() {
        return new ConversationInfo(this);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit target id into 32 bits by XORing its halves, then mixes in the chat
        // type with factor 31. Example: target 5 and chat type 2 give 5 * 31 + 2 = 157.
        int hash = (int) (mTargetId ^ (mTargetId >>> 32));
        hash = 31 * hash + mChatType;
        return hash;
    }

    @Override
    public String toString() {
        return "ConversationInfo{"
          + "id='" + mConversationId + '\''
          + ", type=" + mType
          + ", target=" + mTargetId
          + ", chatType=" + mChatType
          + ", t=" + mTimestamp
          + ", content='" + mMessageContent + '\''
          + '}';
    }

    /**
     * Reads in the same order writeToParcel writes; adding or reordering a field means changing
     * both together, or every later field is read from the wrong position.
     */
    protected ConversationInfo(Parcel in) {
        mConversationId = in.readString();
        mType = in.readInt();
        mTargetId = in.readLong();
        mMessageSenderUid = in.readLong();
        mChatType = in.readInt();
        mTimestamp = in.readLong();
        mMessageIndex = in.readInt();
        mMessageId = in.readString();
        mMessageNickname = in.readString();
        mMessageTitle = in.readString();
        mMessageContentType = in.readInt();
        mMessageContent = in.readString();
        mMessageState = in.readInt();
        mIconUrl = in.readString();
        mUnreadCount = in.readInt();
        mFlags = in.readInt();
        mIndex = in.readInt();
        mDraftTimestamp = in.readLong();
        mDraftContentType = in.readInt();
        mDraftContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mConversationId);
        dest.writeInt(mType);
        dest.writeLong(mTargetId);
        dest.writeLong(mMessageSenderUid);
        dest.writeInt(mChatType);
        dest.writeLong(mTimestamp);
        dest.writeInt(mMessageIndex);
        dest.writeString(mMessageId);
        dest.writeString(mMessageNickname);
        dest.writeString(mMessageTitle);
        dest.writeInt(mMessageContentType);
        dest.writeString(mMessageContent);
        dest.writeInt(mMessageState);
        dest.writeString(mIconUrl);
        dest.writeInt(mUnreadCount);
        dest.writeInt(mFlags);
        dest.writeInt(mIndex);
        dest.writeLong(mDraftTimestamp);
        dest.writeInt(mDraftContentType);
        dest.writeString(mDraftContent);
    }

    /**
     * Android finds this static field by name when rebuilding instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ConversationInfo> CREATOR = new Parcelable.Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel in) {
            return new ConversationInfo(in);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };

}
