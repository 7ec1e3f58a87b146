/*
 * Parcelable conversation summary keyed by id, target id and channel id, with an unread count and
 * the last MessageDTO. The Parcel constructor reads an int, a string, a long, a string, an int and
 * a parcelable, in exactly the order writeToParcel writes them, so any change to one side must be
 * made on the other as well.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ConversationV2DTO implements Parcelable {
    public int type;

    public String id;

    public long targetId;

    public String channelId;

    public int unreadCount;

    public MessageDTO lastSend;

    public ConversationV2DTO() {
    }

    private ConversationV2DTO(Parcel in) {
        type = in.readInt();
        id = in.readString();
        targetId = in.readLong();
        channelId = in.readString();
        unreadCount = in.readInt();
        // Uses MessageDTO's class loader so that its CREATOR can be found; gives null when
        // lastSend was written as null.
        lastSend = in.readParcelable(MessageDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeLong(targetId);
        dest.writeString(channelId);
        dest.writeInt(unreadCount);
        dest.writeParcelable(lastSend, flags);
    }

    public static final Parcelable.Creator<ConversationV2DTO> CREATOR = new Parcelable.Creator<ConversationV2DTO>() {
        @Override
        public ConversationV2DTO createFromParcel(Parcel in) {
            return new ConversationV2DTO(in);
        }

        @Override
        public ConversationV2DTO[] newArray(int size) {
            return new ConversationV2DTO[size];
        }
    };

}
