/*
 * Parcelable snapshot of a user's presence (uid, last online time and an online flag), written and
 * read back in the same order.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class UserStateDTO implements Parcelable {

    public long uid;

    public long lastOnlineTime;

    public boolean online;

    public UserStateDTO() {
    }

    private UserStateDTO(Parcel in) {
        uid = in.readLong();
        lastOnlineTime = in.readLong();
        // The flag travels as an int: writeToParcel stores 1 or 0, and any nonzero value reads
        // back as true.
        online = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(lastOnlineTime);
        dest.writeInt(online ? 1 : 0);
    }

    public static final Parcelable.Creator<UserStateDTO> CREATOR = new Parcelable.Creator<UserStateDTO>() {
        @Override
        public UserStateDTO createFromParcel(Parcel in) {
            return new UserStateDTO(in);
        }

        @Override
        public UserStateDTO[] newArray(int size) {
            return new UserStateDTO[size];
        }
    };
}
