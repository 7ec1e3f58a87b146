/*
 * Holds one entry of the vitality ranking and parcels it: the user's brief profile, whether it is
 * liked, a game time and a like total. writeToParcel and the private constructor behind CREATOR
 * must list the fields in the same order, with the nested profile read through UserBriefDTO's
 * class loader.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * A row of the vitality rank, as TalentDTO is of the talent rank.
 */
@TypeKeepRef
public class VitalityDTO implements Parcelable {

    /**
     * 活力值
     */
    public int vitalityValue;
    public UserBriefDTO userBrief;
    public boolean liked;
    public int gameTime;
    public int likeTotal;

    public static final Creator<VitalityDTO> CREATOR = new Creator<VitalityDTO>() {
        @Override
        public VitalityDTO createFromParcel(Parcel in) {
            return new VitalityDTO(in);
        }

        @Override
        public VitalityDTO[] newArray(int size) {
            return new VitalityDTO[size];
        }
    };

    public VitalityDTO() {
    }

    private VitalityDTO(Parcel in) {
        this.vitalityValue = in.readInt();
        this.userBrief = in.readParcelable(UserBriefDTO.class.getClassLoader());
        // liked travels as an int, written as 1 or 0 by writeToParcel, and any non-zero value
        // reads back as true.
        this.liked = in.readInt() != 0;
        this.gameTime = in.readInt();
        this.likeTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vitalityValue);
        dest.writeParcelable(this.userBrief, flags);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.gameTime);
        dest.writeInt(this.likeTotal);
    }
}
