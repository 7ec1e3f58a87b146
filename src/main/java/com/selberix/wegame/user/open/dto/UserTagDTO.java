/*
 * Holds one tag as an id, a name and a count, and parcels it. writeToParcel writes int, string,
 * int, and the private constructor behind CREATOR reads the same three in the same order. Adding a
 * field means changing both places alike, or later fields read back shifted.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * A tag given to a user, with how many times it was given.
 */
@TypeKeepRef
public class UserTagDTO implements Parcelable {

    public int id;
    public String name;
    public int count;

    public static final Creator<UserTagDTO> CREATOR = new Creator<UserTagDTO>() {
        @Override
        public UserTagDTO createFromParcel(Parcel in) {
            return new UserTagDTO(in);
        }

        @Override
        public UserTagDTO[] newArray(int size) {
            return new UserTagDTO[size];
        }
    };

    public UserTagDTO() {
    }

    private UserTagDTO(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
    }
}
