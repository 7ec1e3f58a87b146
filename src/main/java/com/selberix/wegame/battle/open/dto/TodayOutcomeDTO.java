/*
 * Bundles two BattlerDTO values, enemyBattler first and then currentBattler. Each is written with
 * writeParcelable, which stores its class name, so the private constructor can rebuild both with
 * readParcelable and BattlerDTO's class loader.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class TodayOutcomeDTO implements Parcelable {

    public static final Creator<TodayOutcomeDTO> CREATOR = new Creator<TodayOutcomeDTO>() {
        @Override
        public TodayOutcomeDTO createFromParcel(Parcel source) {
            return new TodayOutcomeDTO(source);
        }

        @Override
        public TodayOutcomeDTO[] newArray(int size) {
            return new TodayOutcomeDTO[size];
        }
    };

    public BattlerDTO enemyBattler;
    public BattlerDTO currentBattler;

    public TodayOutcomeDTO() {

    }

    private TodayOutcomeDTO(Parcel in) {
        // Both slots hold the same type, so reading them in the reverse order would silently swap
        // the two sides; either may be null if null was written.
        enemyBattler = in.readParcelable(BattlerDTO.class.getClassLoader());
        currentBattler = in.readParcelable(BattlerDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(enemyBattler, flags);
        dest.writeParcelable(currentBattler, flags);
    }
}
