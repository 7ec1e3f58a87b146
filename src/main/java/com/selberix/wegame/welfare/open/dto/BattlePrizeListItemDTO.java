/*
 * Holds a prize's name, image URL and provider, and carries them across an Android Parcel. The
 * private constructor reads the three strings back in the same order that writeToParcel writes
 * them: provider, imageUrl, prizeName.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 获奖信息
 */
@TypeKeepRef
public class BattlePrizeListItemDTO implements Parcelable {

    public String prizeName;

    public String imageUrl;

    public String provider;

    public BattlePrizeListItemDTO() {
    }

    /**
     * The reads follow write order, not declaration order. Parcel values are unnamed, so swapping
     * two reads would silently put one string into the other field.
     */
    private BattlePrizeListItemDTO(Parcel in) {
        provider = in.readString();
        imageUrl = in.readString();
        prizeName = in.readString();
    }

    public static final Creator<BattlePrizeListItemDTO> CREATOR = new Creator<BattlePrizeListItemDTO>() {
        @Override
        public BattlePrizeListItemDTO createFromParcel(Parcel in) {
            return new BattlePrizeListItemDTO(in);
        }

        @Override
        public BattlePrizeListItemDTO[] newArray(int size) {
            return new BattlePrizeListItemDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(imageUrl);
        dest.writeString(prizeName);
    }
}
