/*
 * Parcelable form of a single message (id, send time, content and type), embedded by the
 * conversation DTOs as their last sent message. writeToParcel and the private constructor must
 * keep the same field order.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MessageDTO implements Parcelable {
    public String id;
    public long sendTime;
    public String content;
    public int type;

    public MessageDTO() {
    }

    private MessageDTO(Parcel in) {
        id = in.readString();
        sendTime = in.readLong();
        content = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // sendTime is written as a long between the two strings; reading it as an int would
        // misalign every field after it.
        dest.writeLong(sendTime);
        dest.writeString(content);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<MessageDTO> CREATOR = new Parcelable.Creator<MessageDTO>() {
        @Override
        public MessageDTO createFromParcel(Parcel in) {
            return new MessageDTO(in);
        }

        @Override
        public MessageDTO[] newArray(int size) {
            return new MessageDTO[size];
        }
    };
}
