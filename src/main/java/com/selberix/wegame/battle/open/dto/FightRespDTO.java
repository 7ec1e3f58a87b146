/*
 * Carries a result flag and a response id through a Parcel.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class FightRespDTO implements Parcelable {

    public boolean result;

    public String responseId;

    public FightRespDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // result is sent as an int: true becomes 1, and reading 1 gives true because 1 != 0.
        parcel.writeInt(this.result? 1 : 0);
        parcel.writeString(this.responseId);
    }

    private FightRespDTO(Parcel parcel) {
        // Any nonzero int reads as true, so a parcel holding 2 also gives true.
        this.result = parcel.readInt()!=0;
        this.responseId = parcel.readString();
    }

    public static final Creator<FightRespDTO> CREATOR = new Creator<FightRespDTO>() {
        @Override
        public FightRespDTO createFromParcel(Parcel parcel) {
            return new FightRespDTO(parcel);
        }

        @Override
        public FightRespDTO[] newArray(int size) {
            return new FightRespDTO[size];
        }
    };

}
