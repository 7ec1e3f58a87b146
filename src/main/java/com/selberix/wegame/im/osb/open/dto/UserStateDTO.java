/*
 * Moves a user's online flag, last-online time and uid through Parcels, writing and reading the
 * fields in one fixed order so CREATOR can rebuild them.
 */
package com.selberix.wegame.im.osb.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class UserStateDTO implements Parcelable {
    public long lastOnlineTime;
    public boolean isOnline;
    public long uid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastOnlineTime);
        // The boolean is stored as an int: 1 for true, 0 for false; the constructor turns any
        // non-zero value back into true.
        dest.writeInt(this.isOnline ? 1 : 0);
        dest.writeLong(this.uid);
    }

    public UserStateDTO() {
    }

    private UserStateDTO(Parcel in) {
        // Reads must follow the write order of long, int, long; swapping them would silently
        // exchange lastOnlineTime and uid.
        this.lastOnlineTime = in.readLong();
        this.isOnline = in.readInt() != 0;
        this.uid = in.readLong();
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
