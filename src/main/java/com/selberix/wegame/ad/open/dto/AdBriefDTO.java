package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * The brief of an ad as the ad detail carries it; no field of it is read.
 */
@TypeKeepRef
public class AdBriefDTO implements Parcelable {

    public AdBriefDTO() {
    }

    protected AdBriefDTO(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AdBriefDTO> CREATOR = new Creator<AdBriefDTO>() {
        @Override
        public AdBriefDTO createFromParcel(Parcel source) {
            return new AdBriefDTO(source);
        }

        @Override
        public AdBriefDTO[] newArray(int size) {
            return new AdBriefDTO[size];
        }
    };
}
