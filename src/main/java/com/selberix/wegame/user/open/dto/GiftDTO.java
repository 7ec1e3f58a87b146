/*
 * Parcelable holder for a single gift value, flattened into the parcel as one int.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class GiftDTO implements Parcelable {

    /**
     * 礼物数值
     */
    public int love;

    public static final Creator<GiftDTO> CREATOR = new Creator<GiftDTO>() {
        @Override
        public GiftDTO createFromParcel(Parcel in) {
            return new GiftDTO(in);
        }

        @Override
        public GiftDTO[] newArray(int size) {
            return new GiftDTO[size];
        }
    };

    public GiftDTO() {
    }

    /**
     * The parcel holds exactly one int, so reading and writing stay in step. Any new field must be
     * added to both this constructor and writeToParcel at the same position.
     */
    private GiftDTO(Parcel in) {
        this.love = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.love);
    }
}
