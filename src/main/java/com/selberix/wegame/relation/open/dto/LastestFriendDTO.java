/*
 * Holds a friend's nickname, avatar URL and id as a Parcelable. writeToParcel and the private
 * Parcel constructor, used by CREATOR, move the three fields in one fixed order.
 */
package com.selberix.wegame.relation.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class LastestFriendDTO implements Parcelable{

    public String nickName;

    public String avatarUrl;

    public long uid;

    public static final Creator<LastestFriendDTO> CREATOR = new Creator<LastestFriendDTO>() {
        @Override
        public LastestFriendDTO createFromParcel(Parcel in) {
            return new LastestFriendDTO(in);
        }

        @Override
        public LastestFriendDTO[] newArray(int size) {
            return new LastestFriendDTO[size];
        }
    };

    /**
     * The order is string, string, long, unlike FriendDTO where uid comes first, so this reader
     * must match only this class's writeToParcel.
     */
    private LastestFriendDTO(Parcel in) {
        nickName = in.readString();
        avatarUrl = in.readString();
        uid = in.readLong();
    }

    public LastestFriendDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeLong(uid);
    }
}
