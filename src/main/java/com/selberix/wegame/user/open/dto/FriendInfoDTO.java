/*
 * Parcelable pair of a relationship status code and an application id, round-tripped through
 * CREATOR and the private Parcel constructor.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class FriendInfoDTO implements Parcelable {

    /**
     * 关系状态
     */
    public int friendStatus;
    /**
     * 申请id
     */
    public String applyId;

    public static final Creator<FriendInfoDTO> CREATOR = new Creator<FriendInfoDTO>() {
        @Override
        public FriendInfoDTO createFromParcel(Parcel in) {
            return new FriendInfoDTO(in);
        }

        @Override
        public FriendInfoDTO[] newArray(int size) {
            return new FriendInfoDTO[size];
        }
    };

    public FriendInfoDTO() {
    }

    /**
     * The order, int then string, must match writeToParcel. A null applyId is written by
     * writeString as a null marker and read back as null.
     */
    private FriendInfoDTO(Parcel in) {
        this.friendStatus = in.readInt();
        this.applyId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.friendStatus);
        dest.writeString(this.applyId);
    }
}
