/*
 * Wraps a BattleOutcomeDTO together with a State and moves both through a Parcel as nested
 * Parcelables. Either field may be null, since writeParcelable records null and readParcelable
 * returns it. The order here is state first, then value, which is the reverse of BattleResultDTO.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class BattleOutcomeResultDTO implements Parcelable {
    public State state;
    public BattleOutcomeDTO value;

    public static final Creator<BattleOutcomeResultDTO> CREATOR = new Creator<BattleOutcomeResultDTO>() {
        public BattleOutcomeResultDTO createFromParcel(Parcel source) {
            return new BattleOutcomeResultDTO(source);
        }

        public BattleOutcomeResultDTO[] newArray(int size) {
            return new BattleOutcomeResultDTO[size];
        }
    };

    public BattleOutcomeResultDTO() {
    }

    /**
     * Each nested object is rebuilt with its own class's loader, so the two reads must stay in the
     * order the fields were written.
     */
    private BattleOutcomeResultDTO(Parcel source) {
        state = source.readParcelable(State.class.getClassLoader());
        value = source.readParcelable(BattleOutcomeDTO.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(state, flags);
        dest.writeParcelable(value, flags);
    }
}
