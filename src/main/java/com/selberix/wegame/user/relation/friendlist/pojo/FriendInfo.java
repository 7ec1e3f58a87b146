/*
 * Friend entry that adds a sort letter to the fields inherited from FriendDTO, and travels between
 * Android components as a Parcelable carrying avatar URL, gender, nickname, uid and sort letter.
 */
package com.selberix.wegame.user.relation.friendlist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.relation.open.dto.FriendDTO;

public class FriendInfo extends FriendDTO implements Parcelable {


    /**
     * 首字母
     */
    public String sortLetters;

    public FriendInfo() {
    }


    public FriendInfo(Parcel in) {
        // Fields must be read in exactly the order and types that writeToParcel writes them, or
        // values shift into the wrong fields.
        avatarUrl = in.readString();
        gender = in.readInt();
        nickName = in.readString();
        uid = in.readLong();
        sortLetters = in.readString();
    }


    public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeInt(gender);
        dest.writeString(nickName);
        dest.writeLong(uid);
        dest.writeString(sortLetters);
    }
}
