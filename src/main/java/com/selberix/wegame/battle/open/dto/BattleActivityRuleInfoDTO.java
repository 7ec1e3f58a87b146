/*
 * Carries a code with its remainNum count through a Parcel, writing the int first and the string
 * second. BattlePlayerExtDTO holds a list of these objects.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleActivityRuleInfoDTO implements Parcelable {
    public int remainNum;
    public String code;

    public static final Creator<BattleActivityRuleInfoDTO> CREATOR = new Creator<BattleActivityRuleInfoDTO>() {
        public BattleActivityRuleInfoDTO createFromParcel(Parcel source) {
            return new BattleActivityRuleInfoDTO(source);
        }

        public BattleActivityRuleInfoDTO[] newArray(int size) {
            return new BattleActivityRuleInfoDTO[size];
        }
    };

    public BattleActivityRuleInfoDTO() {
    }

    /**
     * Follows writeToParcel's int-then-string order, which differs from
     * BattleActivityRuleResultDTO's string-then-int layout even though the two classes have the
     * same two fields.
     */
    private BattleActivityRuleInfoDTO(Parcel source) {
        remainNum = source.readInt();
        code = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(remainNum);
        dest.writeString(code);
    }
}
