/*
 * Packs a user's uid and gender into a Parcel as a long followed by an int, and reads them back in
 * that order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattlerExtRequestDTO implements Parcelable {

    public long uid;

    public int gender;

    public BattlerExtRequestDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The uid is written as an 8-byte long before the 4-byte gender int. Reading gender first
        // would take half of uid and misalign the rest.
        parcel.writeLong(this.uid);
        parcel.writeInt(this.gender);
    }

    private BattlerExtRequestDTO(Parcel parcel) {
        this.uid = parcel.readLong();
        this.gender = parcel.readInt();
    }

    public static final Creator<BattlerExtRequestDTO> CREATOR = new Creator<BattlerExtRequestDTO>() {
        @Override
        public BattlerExtRequestDTO createFromParcel(Parcel parcel) {
            return new BattlerExtRequestDTO(parcel);
        }

        @Override
        public BattlerExtRequestDTO[] newArray(int size) {
            return new BattlerExtRequestDTO[size];
        }
    };

}
