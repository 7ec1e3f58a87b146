/*
 * Pairs a State with a FightRespDTO so a status and its response are parcelled together. Both are
 * written with writeParcelable, so either may be null. They are read back state first and value
 * second, each with its own class's loader.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class FightRespResultDTO implements Parcelable {

    public State state;

    public FightRespDTO value;

    public FightRespResultDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.state,flags);
        parcel.writeParcelable(this.value,flags);
    }

    private FightRespResultDTO(Parcel parcel) {
        // The State loader comes from the common dto package, not from this one. Each
        // readParcelable call needs a loader that can find the class name stored for its field.
        this.state=parcel.readParcelable(com.selberix.wegame.common.dto.State.class.getClassLoader());
        this.value=parcel.readParcelable(FightRespDTO.class.getClassLoader());
    }

    public static final Creator<FightRespResultDTO> CREATOR = new Creator<FightRespResultDTO>() {
        @Override
        public FightRespResultDTO createFromParcel(Parcel parcel) {
            return new FightRespResultDTO(parcel);
        }

        @Override
        public FightRespResultDTO[] newArray(int size) {
            return new FightRespResultDTO[size];
        }
    };

}
