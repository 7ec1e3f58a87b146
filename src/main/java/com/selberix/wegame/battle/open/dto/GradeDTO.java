/*
 * Describes a grade by name together with a star count and a star total, parcelled as name,
 * starTotal, starCount.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class GradeDTO implements Parcelable {

    public String name;

    public int starTotal;

    public int starCount;

    public GradeDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        // starTotal is written before starCount, the same order the constructor reads them.
        // Swapping the two in only one method would silently exchange their values, so 5 total and
        // 3 stars would come back as 3 total and 5 stars.
        parcel.writeInt(this.starTotal);
        parcel.writeInt(this.starCount);
    }

    private GradeDTO(Parcel parcel) {
        this.name = parcel.readString();
        this.starTotal = parcel.readInt();
        this.starCount = parcel.readInt();
    }

    public static final Creator<GradeDTO> CREATOR = new Creator<GradeDTO>() {
        @Override
        public GradeDTO createFromParcel(Parcel parcel) {
            return new GradeDTO(parcel);
        }

        @Override
        public GradeDTO[] newArray(int size) {
            return new GradeDTO[size];
        }
    };

}
