/*
 * Carries a battle id and a boolean outcome through a Parcel, with the boolean sent as an int.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class InviteRespDTO implements Parcelable {

    public String battleId;

    public boolean result;

    public InviteRespDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.battleId);
        // false writes 0 and true writes 1. The constructor maps 0 back to false and every other
        // value to true, so only these two values come out of a round trip.
        parcel.writeInt(this.result ? 1 : 0);
    }

    private InviteRespDTO(Parcel parcel) {
        this.battleId = parcel.readString();
        this.result = parcel.readInt()!=0;
    }

    public static final Creator<InviteRespDTO> CREATOR = new Creator<InviteRespDTO>() {
        @Override
        public InviteRespDTO createFromParcel(Parcel parcel) {
            return new InviteRespDTO(parcel);
        }

        @Override
        public InviteRespDTO[] newArray(int size) {
            return new InviteRespDTO[size];
        }
    };

}
