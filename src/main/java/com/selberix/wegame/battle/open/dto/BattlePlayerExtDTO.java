/*
 * Carries a list of BattleActivityRuleInfoDTO entries and moves it through a Parcel with a single
 * writeList and readList pair. The list starts empty, so a default instance writes an empty list.
 * On the receiving side, readList appends the entries to a new list.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class BattlePlayerExtDTO implements Parcelable {
    public List<BattleActivityRuleInfoDTO> ruleList = new ArrayList<>();

    public static final Creator<BattlePlayerExtDTO> CREATOR = new Creator<BattlePlayerExtDTO>() {
        public BattlePlayerExtDTO createFromParcel(Parcel source) {
            return new BattlePlayerExtDTO(source);
        }

        public BattlePlayerExtDTO[] newArray(int size) {
            return new BattlePlayerExtDTO[size];
        }
    };

    public BattlePlayerExtDTO() {
    }

    private BattlePlayerExtDTO(Parcel source) {
        source.readList(ruleList, BattleActivityRuleInfoDTO.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(ruleList);
    }
}
