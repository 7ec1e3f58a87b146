/*
 * Carries one friend's id, nickname, gender code and avatar URL as a Parcelable, so it can travel
 * inside an Android Parcel. writeToParcel writes the four fields, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.selberix.wegame.relation.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class FriendDTO implements Parcelable {

    public long uid;

    public String nickName;

    public int gender;

    public String avatarUrl;

    public static final Creator<FriendDTO> CREATOR = new Creator<FriendDTO>() {
        @Override
        public FriendDTO createFromParcel(Parcel in) {
            return new FriendDTO(in);
        }

        @Override
        public FriendDTO[] newArray(int size) {
            return new FriendDTO[size];
        }
    };

    public FriendDTO() {
    }

    /**
     * Reads follow the write order exactly (long, string, int, string). Changing one side alone
     * shifts values into the wrong fields.
     */
    private FriendDTO(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        gender = in.readInt();
        avatarUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeString(avatarUrl);
    }
}
