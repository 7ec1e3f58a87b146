/*
 * Carries one player record across Android Parcel boundaries. writeToParcel flattens the nine
 * public fields in a fixed order, and CREATOR rebuilds an instance through the private Parcel
 * constructor, which must read them back in exactly that order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PlayerDTO implements Parcelable {

    /**
     * Android looks up this static field by name when unparcelling; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<PlayerDTO> CREATOR = new Creator<PlayerDTO>() {
        @Override
        public PlayerDTO createFromParcel(Parcel source) {
            return new PlayerDTO(source);
        }

        @Override
        public PlayerDTO[] newArray(int size) {
            return new PlayerDTO[size];
        }
    };

    public int groupId;
    public String avatarUrl;
    public String nickName;
    public int isRobot;
    public int battleTimes;
    public int gender;
    public String openId;
    public int forceReplace;
    public int robotLevel;

    public PlayerDTO() {

    }

    /**
     * Reads six ints and three strings by position, and a string written as null comes back as
     * null. A new field needs a read here and a write below at the same position, or every later
     * value shifts into the wrong field.
     */
    private PlayerDTO(Parcel in) {
        groupId = in.readInt();
        avatarUrl = in.readString();
        nickName = in.readString();
        isRobot = in.readInt();
        battleTimes = in.readInt();
        gender = in.readInt();
        openId = in.readString();
        forceReplace = in.readInt();
        robotLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeInt(isRobot);
        dest.writeInt(battleTimes);
        dest.writeInt(gender);
        dest.writeString(openId);
        dest.writeInt(forceReplace);
        dest.writeInt(robotLevel);
    }
}
