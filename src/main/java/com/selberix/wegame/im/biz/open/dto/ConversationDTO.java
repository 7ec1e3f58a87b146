/*
 * Holds one conversation's summary as a Parcelable: counts, member uids, id, type and the last
 * message. writeToParcel and the private Parcel constructor must list the fields in the same
 * order. The nested MessageDTO is written and rebuilt through its own CREATOR.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class ConversationDTO implements Parcelable {
    public int chatType;

    public int unreadCount;

    /**
     * This list is created here so the Parcel constructor has a list to readList into. readList
     * appends to it, so a parcel yields only the uids that were written.
     */
    public List<Long> memberUids = new ArrayList<Long>();

    //id
    public String id;

    public int type;

    public MessageDTO lastSend;

    public ConversationDTO() {
    }

    private ConversationDTO(Parcel in) {
        chatType = in.readInt();
        unreadCount = in.readInt();
        in.readList(memberUids, Long.class.getClassLoader());
        id = in.readString();
        type = in.readInt();
        // Returns null when lastSend was null on write, because writeParcelable stores a null
        // marker in that case.
        lastSend = in.readParcelable(MessageDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chatType);
        dest.writeInt(unreadCount);
        dest.writeList(memberUids);
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeParcelable(lastSend, flags);
    }

    public static final Parcelable.Creator<ConversationDTO> CREATOR = new Parcelable.Creator<ConversationDTO>() {
        @Override
        public ConversationDTO createFromParcel(Parcel in) {
            return new ConversationDTO(in);
        }

        @Override
        public ConversationDTO[] newArray(int size) {
            return new ConversationDTO[size];
        }
    };
}
