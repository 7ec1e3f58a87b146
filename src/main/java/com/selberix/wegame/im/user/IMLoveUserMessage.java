/*
 * Carries one love-light message between components as a Parcelable. Callers fill the public
 * fields directly. The fields are written and read back in one fixed order, and CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.selberix.wegame.im.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class IMLoveUserMessage implements Parcelable {

    /**
     * 爱心点亮的消息id
     */
    public String msgId;

    /**
     * 目标用户uid
     */
    public long targetUid;

    /**
     * 会话id
     */
    public String conversationId;

    /**
     * 会话类型
     */
    public int conversationType;

    /**
     * 消息内容类型
     */
    public int contentType;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 消息时间
     */
    public long sendTime;

    public IMLoveUserMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: String, long, String, int, int, String,
     * long. Adding or reordering a field must change both methods together, or values land in the
     * wrong fields.
     */
    protected IMLoveUserMessage(Parcel in) {
        msgId = in.readString();
        targetUid = in.readLong();
        conversationId = in.readString();
        conversationType = in.readInt();
        contentType = in.readInt();
        content = in.readString();
        sendTime = in.readLong();
    }

    /**
     * The platform uses this to rebuild single instances and arrays when unparcelling; it simply
     * delegates to the two helper methods below.
     */
    public static final Creator<IMLoveUserMessage> CREATOR = new Creator<IMLoveUserMessage>() {
        @Override
        public IMLoveUserMessage createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public IMLoveUserMessage[] newArray(int size) {
            return createArray(size);
        }

        public IMLoveUserMessage readFromParcel(Parcel in) {
            return new IMLoveUserMessage(in);
        }

        public IMLoveUserMessage[] createArray(int size) {
            return new IMLoveUserMessage[size];
        }
    };

    /**
     * Returns 0 because every field is a String, long or int, so there are no file descriptors to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeLong(targetUid);
        dest.writeString(conversationId);
        dest.writeInt(conversationType);
        dest.writeInt(contentType);
        dest.writeString(content);
        dest.writeLong(sendTime);
    }
}
