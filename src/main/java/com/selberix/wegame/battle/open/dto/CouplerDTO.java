/*
 * Wraps a list of BattlerDTO entries so the whole group can be parcelled as one object, with each
 * element going through BattlerDTO's own parcel code.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class CouplerDTO implements Parcelable {

    /**
     * The field is initialised at its declaration, which runs before the private constructor body,
     * so readTypedList has a list to fill.
     */
    public List<BattlerDTO> coupler = new ArrayList<BattlerDTO>();

    public CouplerDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(coupler);
    }

    private CouplerDTO(Parcel parcel) {
        parcel.readTypedList(this.coupler,BattlerDTO.CREATOR);
    }

    public static final Creator<CouplerDTO> CREATOR = new Creator<CouplerDTO>() {
        @Override
        public CouplerDTO createFromParcel(Parcel parcel) {
            return new CouplerDTO(parcel);
        }

        @Override
        public CouplerDTO[] newArray(int size) {
            return new CouplerDTO[size];
        }
    };

}
