/*
 * Holds a player's team id, gender, battle count, robot marker, nickname, open id and avatar URL,
 * and moves them through Parcel as four ints followed by three Strings.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 玩家信息
 */
@TypeKeepRef
public class Player implements Parcelable
{
    /**
     * 队伍Id
     */
    public int groupId;

    /**
     * 性别
     */
    public int gender;

    /**
     * 对战次数
     */
    public int battleTimes;

    /**
     * 是否是机器人
     */
    public int isRobot;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 用户开放id
     */
    public String openId;

    /**
     * 头像
     */
    public String avatarUrl;

    public Player()
    {
    }

    /**
     * Reads the four ints before the three Strings, matching writeToParcel; isRobot stays an int
     * on both sides rather than a boolean, so whatever number was written comes back unchanged.
     */
    private Player(Parcel in)
    {
        this.groupId = in.readInt();
        this.gender = in.readInt();
        this.battleTimes = in.readInt();
        this.isRobot = in.readInt();
        this.nickName = in.readString();
        this.openId = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Creator<Player> CREATOR = new Creator<Player>()
    {
        @Override
        public Player createFromParcel(Parcel source)
        {
            return new Player(source);
        }

        @Override
        public Player[] newArray(int size)
        {
            return new Player[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Keep this order aligned with the constructor; adding a field means adding a write here and a
     * read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.groupId);
        dest.writeInt(this.gender);
        dest.writeInt(this.battleTimes);
        dest.writeInt(this.isRobot);
        dest.writeString(this.nickName);
        dest.writeString(this.openId);
        dest.writeString(this.avatarUrl);
    }
}
