/*
 * Identifies a player by a source application and an openId, both strings, which pass through a
 * Parcel in that order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MeleeUserDTO implements Parcelable {

    /**
     * 来源应用
     */
    public String sourceApp;

    /**
     * 玩家openid
     */
    public String openId;

    public MeleeUserDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Either value may be null: writeString marks the null and readString returns it. A
        // default-constructed object therefore round-trips with both fields still null.
        parcel.writeString(this.sourceApp);
        parcel.writeString(this.openId);
    }

    private MeleeUserDTO(Parcel parcel) {
        this.sourceApp = parcel.readString();
        this.openId = parcel.readString();
    }

    public static final Creator<MeleeUserDTO> CREATOR = new Creator<MeleeUserDTO>() {
        @Override
        public MeleeUserDTO createFromParcel(Parcel parcel) {
            return new MeleeUserDTO(parcel);
        }

        @Override
        public MeleeUserDTO[] newArray(int size) {
            return new MeleeUserDTO[size];
        }
    };

}
