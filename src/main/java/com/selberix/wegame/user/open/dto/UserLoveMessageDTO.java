/*
 * Carries one received heart message between Android components as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together. The sender
 * is nested as its own Parcelable and is read back with UserBriefDTO's class loader.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * A heart received from another user.
 */
@TypeKeepRef
public class UserLoveMessageDTO implements Parcelable {

    public String msgId;
    public UserBriefDTO userInfo;
    public String content;
    public int contentType;
    public long sendTime;

    public static final Creator<UserLoveMessageDTO> CREATOR = new Creator<UserLoveMessageDTO>() {
        @Override
        public UserLoveMessageDTO createFromParcel(Parcel in) {
            return new UserLoveMessageDTO(in);
        }

        @Override
        public UserLoveMessageDTO[] newArray(int size) {
            return new UserLoveMessageDTO[size];
        }
    };

    public UserLoveMessageDTO() {
    }

    private UserLoveMessageDTO(Parcel in) {
        this.msgId = in.readString();
        // A null userInfo is written as a null marker by writeParcelable and comes back here as
        // null.
        this.userInfo = in.readParcelable(UserBriefDTO.class.getClassLoader());
        this.content = in.readString();
        this.contentType = in.readInt();
        this.sendTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.content);
        dest.writeInt(this.contentType);
        dest.writeLong(this.sendTime);
    }
}
