/*
 * Wraps a BattleDTO with a State and moves both through a Parcel as nested Parcelables, value
 * first and state second. The private constructor reached through CREATOR reads them in that
 * order. Either may be null, since writeParcelable and readParcelable carry null through.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class BattleResultDTO implements Parcelable {
    public BattleDTO value;
    public State state;

    public static final Creator<BattleResultDTO> CREATOR = new Creator<BattleResultDTO>() {
        public BattleResultDTO createFromParcel(Parcel source) {
            return new BattleResultDTO(source);
        }

        public BattleResultDTO[] newArray(int size) {
            return new BattleResultDTO[size];
        }
    };

    public BattleResultDTO() {
    }

    private BattleResultDTO(Parcel source) {
        value = source.readParcelable(BattleDTO.class.getClassLoader());
        state = source.readParcelable(State.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(value, flags);
        dest.writeParcelable(state, flags);
    }
}
