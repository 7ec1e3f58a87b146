/*
 * Pairs a code with a num and moves them through a Parcel, writing the string first and the int
 * second. CREATOR rebuilds instances through the private constructor, which reads in that same
 * order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleActivityRuleResultDTO implements Parcelable {
    public String code;
    public int num;

    public static final Creator<BattleActivityRuleResultDTO> CREATOR = new Creator<BattleActivityRuleResultDTO>() {
        public BattleActivityRuleResultDTO createFromParcel(Parcel source) {
            return new BattleActivityRuleResultDTO(source);
        }

        public BattleActivityRuleResultDTO[] newArray(int size) {
            return new BattleActivityRuleResultDTO[size];
        }
    };

    public BattleActivityRuleResultDTO() {
    }

    /**
     * The order here is code then num. Copying the read order from a similar DTO that writes num
     * first would misread the parcel.
     */
    private BattleActivityRuleResultDTO(Parcel source) {
        code = source.readString();
        num = source.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(num);
    }
}
