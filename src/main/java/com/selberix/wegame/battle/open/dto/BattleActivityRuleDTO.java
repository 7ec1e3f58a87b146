/*
 * Holds three strings, code, value and op, and writes them into a Parcel one after another. The
 * private constructor used by CREATOR reads them back in the same code, value, op order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleActivityRuleDTO implements Parcelable {
    public String code;
    public String value;
    public String op;

    public static final Creator<BattleActivityRuleDTO> CREATOR = new Creator<BattleActivityRuleDTO>() {
        public BattleActivityRuleDTO createFromParcel(Parcel source) {
            return new BattleActivityRuleDTO(source);
        }

        public BattleActivityRuleDTO[] newArray(int size) {
            return new BattleActivityRuleDTO[size];
        }
    };

    public BattleActivityRuleDTO() {
    }

    /**
     * All three fields are strings, so a read in the wrong order would not throw; the values would
     * just end up in the wrong fields.
     */
    private BattleActivityRuleDTO(Parcel source) {
        code = source.readString();
        value = source.readString();
        op = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(value);
        dest.writeString(op);
    }
}
