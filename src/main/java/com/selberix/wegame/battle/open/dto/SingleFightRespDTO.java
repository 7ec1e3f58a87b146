/*
 * Parcels two strings, openId then battleId, and the private constructor behind CREATOR reads them
 * in that order. Because both are strings, swapping only one side would silently exchange the two
 * IDs rather than fail.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SingleFightRespDTO implements Parcelable {

    public static final Creator<SingleFightRespDTO> CREATOR = new Creator<SingleFightRespDTO>() {
        @Override
        public SingleFightRespDTO createFromParcel(Parcel source) {
            return new SingleFightRespDTO(source);
        }

        @Override
        public SingleFightRespDTO[] newArray(int size) {
            return new SingleFightRespDTO[size];
        }
    };

    public String openId;
    public String battleId;

    /**
     * Both fields stay null until assigned, and null is written and read back as null.
     */
    public SingleFightRespDTO() {

    }

    private SingleFightRespDTO(Parcel in) {
        openId = in.readString();
        battleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(battleId);
    }
}
