/*
 * Parcelable holder for the value of a gift that was given, stored in the parcel as a single int.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class GiftGiveDTO implements Parcelable {

    /**
     * 赠送礼物数值
     */
    public int loveGive;

    public static final Creator<GiftGiveDTO> CREATOR = new Creator<GiftGiveDTO>() {
        @Override
        public GiftGiveDTO createFromParcel(Parcel in) {
            return new GiftGiveDTO(in);
        }

        @Override
        public GiftGiveDTO[] newArray(int size) {
            return new GiftGiveDTO[size];
        }
    };

    public GiftGiveDTO() {
    }

    /**
     * Reads back the one int written by writeToParcel. The public no-arg constructor leaves
     * loveGive at 0 when the object is built directly rather than from a parcel.
     */
    private GiftGiveDTO(Parcel in) {
        this.loveGive = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.loveGive);
    }
}
