/*
 * Describes a ranked user by gender code, nickname, uid and avatar URL; other DTOs here embed it
 * through writeParcelable and readParcelable.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class RankUserDTO implements Parcelable {

    // 性别
    public int gender;
    // 用户的昵称
    public String nickName;
    // 用户 id
    public long uid;
    // 用户头像 Url
    public String avatarUrl;

    public RankUserDTO() {
    }

    /**
     * Reads int, String, long, String in the order writeToParcel writes them; a null nickName or
     * avatarUrl round-trips as null.
     */
    private RankUserDTO(Parcel in) {
        this.gender = in.readInt();
        this.nickName = in.readString();
        this.uid = in.readLong();
        this.avatarUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gender);
        dest.writeString(this.nickName);
        dest.writeLong(this.uid);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Parcel.readParcelable looks up this static field by name, so it must stay public static
     * final and keep the name CREATOR.
     */
    public static final Creator<RankUserDTO> CREATOR = new Creator<RankUserDTO>() {
        @Override
        public RankUserDTO createFromParcel(Parcel in) {
            return new RankUserDTO(in);
        }

        @Override
        public RankUserDTO[] newArray(int size) {
            return new RankUserDTO[size];
        }
    };
}
