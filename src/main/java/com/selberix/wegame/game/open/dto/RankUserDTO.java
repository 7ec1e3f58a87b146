/*
 * Holds a ranked user's long id, avatar URL and nickname, parcelled as long, String, String.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 用户信息
 */
@TypeKeepRef
public class RankUserDTO implements Parcelable
{
    /**
     * 用户id
     */
    public long uid;

    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 用户昵称
     */
    public String nickName;

    public RankUserDTO()
    {

    }

    /**
     * uid is read with readLong to match writeLong; reading it as an int would take half its bytes
     * and garble both Strings after it.
     */
    private RankUserDTO(Parcel in)
    {
        this.uid = in.readLong();
        this.avatarUrl = in.readString();
        this.nickName = in.readString();
    }

    public static final Creator<RankUserDTO> CREATOR = new Creator<RankUserDTO>()
    {
        @Override
        public RankUserDTO createFromParcel(Parcel source)
        {
            return new RankUserDTO(source);
        }

        @Override
        public RankUserDTO[] newArray(int size)
        {
            return new RankUserDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes in the order the constructor reads; null avatar or nickname values are carried as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.uid);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickName);
    }
}
