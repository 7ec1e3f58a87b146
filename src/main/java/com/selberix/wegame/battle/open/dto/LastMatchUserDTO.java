/*
 * Holds the profile and record of a user from a past match, with the same counters as BattlerDTO
 * plus an online flag, and parcels them. Its fields are written in declaration order, which is not
 * the order BattlerDTO uses, so a change to one class's sequence does not carry over to the other.
 * The private constructor mirrors writeToParcel one field at a time, and the two must change
 * together.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class LastMatchUserDTO implements Parcelable {

    public int isRobot;

    public int winTimes;

    public int gender;

    /**
     * online is kept as an int like isRobot, and the code sets no range for it.
     */
    public int online;

    public String avatarUrl;

    public int bestStreak;

    public long uid;

    public String firstRateGame;

    public int weeklyWinTimes;

    public int tiedTimes;

    public int firstRateGameId;

    public String nickName;

    public int weeklyRanking;

    public int loseTimes;

    public LastMatchUserDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Three strings sit between ints here. writeString stores a length before the characters,
        // so a null or empty string still takes its slot and the later fields stay in step.
        parcel.writeInt(this.isRobot);
        parcel.writeInt(this.winTimes);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.online);
        parcel.writeString(this.avatarUrl);
        parcel.writeInt(this.bestStreak);
        parcel.writeLong(this.uid);
        parcel.writeString(this.firstRateGame);
        parcel.writeInt(this.weeklyWinTimes);
        parcel.writeInt(this.tiedTimes);
        parcel.writeInt(this.firstRateGameId);
        parcel.writeString(this.nickName);
        parcel.writeInt(this.weeklyRanking);
        parcel.writeInt(this.loseTimes);
    }

    private LastMatchUserDTO(Parcel parcel) {
        this.isRobot = parcel.readInt();
        this.winTimes = parcel.readInt();
        this.gender = parcel.readInt();
        this.online = parcel.readInt();
        this.avatarUrl = parcel.readString();
        this.bestStreak = parcel.readInt();
        this.uid = parcel.readLong();
        this.firstRateGame = parcel.readString();
        this.weeklyWinTimes = parcel.readInt();
        this.tiedTimes = parcel.readInt();
        this.firstRateGameId = parcel.readInt();
        this.nickName = parcel.readString();
        this.weeklyRanking = parcel.readInt();
        this.loseTimes = parcel.readInt();
    }

    /**
     * Android finds this field by name when unparcelling. newArray only returns an array of nulls
     * of the given size.
     */
    public static final Creator<LastMatchUserDTO> CREATOR = new Creator<LastMatchUserDTO>() {
        @Override
        public LastMatchUserDTO createFromParcel(Parcel parcel) {
            return new LastMatchUserDTO(parcel);
        }

        @Override
        public LastMatchUserDTO[] newArray(int size) {
            return new LastMatchUserDTO[size];
        }
    };

}
