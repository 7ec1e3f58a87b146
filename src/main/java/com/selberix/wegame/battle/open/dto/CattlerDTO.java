/*
 * Holds a player's name, avatar, robot flag and two sets of win, loss and tie counters, one set
 * plain and one with the Total suffix, and moves them through a Parcel. The eight ints are written
 * first and the two strings last, and the private constructor reads them back in the same order.
 * Adding a field means inserting it at the same position in both methods.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class CattlerDTO implements Parcelable {

    public int winTimesTotal;

    public int loseTimes;

    public int gender;

    public int winTimes;

    public int loseTimesTotal;

    public int tiedTimes;

    public int tiedTimesTotal;

    public int isRobot;

    public String nickName;

    public String avataUrl;

    public CattlerDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Total and non-Total counters are interleaved here rather than grouped, and the reader
        // repeats exactly this interleaving.
        parcel.writeInt(this.winTimesTotal);
        parcel.writeInt(this.loseTimes);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.winTimes);
        parcel.writeInt(this.loseTimesTotal);
        parcel.writeInt(this.tiedTimes);
        parcel.writeInt(this.tiedTimesTotal);
        parcel.writeInt(this.isRobot);
        parcel.writeString(this.nickName);
        parcel.writeString(this.avataUrl);
    }

    private CattlerDTO(Parcel parcel) {
        this.winTimesTotal = parcel.readInt();
        this.loseTimes = parcel.readInt();
        this.gender = parcel.readInt();
        this.winTimes = parcel.readInt();
        this.loseTimesTotal = parcel.readInt();
        this.tiedTimes = parcel.readInt();
        this.tiedTimesTotal = parcel.readInt();
        this.isRobot = parcel.readInt();
        this.nickName = parcel.readString();
        this.avataUrl = parcel.readString();
    }

    /**
     * The Parcelable contract requires this field. newArray only allocates an array of nulls.
     */
    public static final Creator<CattlerDTO> CREATOR = new Creator<CattlerDTO>() {
        @Override
        public CattlerDTO createFromParcel(Parcel parcel) {
            return new CattlerDTO(parcel);
        }

        @Override
        public CattlerDTO[] newArray(int size) {
            return new CattlerDTO[size];
        }
    };

}
