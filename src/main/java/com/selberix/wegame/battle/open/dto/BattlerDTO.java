/*
 * Carries one battler's profile and record counters (wins, losses, ties, best streak, weekly
 * ranking) through an Android Parcel. The no-argument constructor leaves every number at 0 and
 * every string null, so the caller fills the fields one by one. writeToParcel and the private
 * Parcel constructor must visit the fields in the same order and with matching types, because a
 * Parcel stores no field names.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattlerDTO implements Parcelable {

    public String avatarUrl;

    public int loseTimes;

    public String firstRateGame;

    public int weeklyWinTimes;

    public long uid;

    public int firstRateGameId;

    public int weeklyRanking;

    public int isRobot;

    public int gender;

    public String nickName;

    public int tiedTimes;

    public int bestStreak;

    public int winTimes;

    public BattlerDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.loseTimes);
        parcel.writeString(this.firstRateGame);
        parcel.writeInt(this.weeklyWinTimes);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.firstRateGameId);
        parcel.writeInt(this.weeklyRanking);
        parcel.writeInt(this.isRobot);
        parcel.writeInt(this.gender);
        parcel.writeString(this.nickName);
        parcel.writeInt(this.tiedTimes);
        parcel.writeInt(this.bestStreak);
        parcel.writeInt(this.winTimes);
        parcel.writeString(this.avatarUrl);
    }

    /**
     * Only CREATOR calls this; it reads each value in the order writeToParcel wrote it.
     */
    private BattlerDTO(Parcel parcel) {
        this.loseTimes = parcel.readInt();
        this.firstRateGame = parcel.readString();
        this.weeklyWinTimes = parcel.readInt();
        this.uid = parcel.readLong();
        this.firstRateGameId = parcel.readInt();
        this.weeklyRanking = parcel.readInt();
        this.isRobot = parcel.readInt();
        this.gender = parcel.readInt();
        this.nickName = parcel.readString();
        this.tiedTimes = parcel.readInt();
        this.bestStreak = parcel.readInt();
        this.winTimes = parcel.readInt();
        this.avatarUrl = parcel.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, and CouplerDTO passes it
     * to readTypedList to rebuild each list element.
     */
    public static final Creator<BattlerDTO> CREATOR = new Creator<BattlerDTO>() {
        @Override
        public BattlerDTO createFromParcel(Parcel parcel) {
            return new BattlerDTO(parcel);
        }

        @Override
        public BattlerDTO[] newArray(int size) {
            return new BattlerDTO[size];
        }
    };

}
