/*
 * Describes a reward by type, value and description, and moves it through a Parcel as an int
 * followed by two strings. BattleOutcomeDTO holds one of these. The private constructor reads
 * rewardType, rewardValue and desc in the order writeToParcel writes them.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleRewardDTO implements Parcelable {
    public int rewardType;
    public String rewardValue;
    public String desc;

    public static final Creator<BattleRewardDTO> CREATOR = new Creator<BattleRewardDTO>() {
        public BattleRewardDTO createFromParcel(Parcel source) {
            return new BattleRewardDTO(source);
        }

        public BattleRewardDTO[] newArray(int size) {
            return new BattleRewardDTO[size];
        }
    };

    public BattleRewardDTO() {
    }

    /**
     * rewardValue is always stored as a string, whatever rewardType is.
     */
    private BattleRewardDTO(Parcel source) {
        rewardType = source.readInt();
        rewardValue = source.readString();
        desc = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rewardType);
        dest.writeString(rewardValue);
        dest.writeString(desc);
    }
}
