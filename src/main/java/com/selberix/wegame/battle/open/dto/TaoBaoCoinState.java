/*
 * Parcels two ints, matchSurplus then coinAmount, which the private constructor reached via
 * CREATOR reads back in the same order. Both slots are ints, so a one-sided reorder would silently
 * swap the values.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class TaoBaoCoinState implements Parcelable {

    public static final Creator<TaoBaoCoinState> CREATOR = new Creator<TaoBaoCoinState>() {
        @Override
        public TaoBaoCoinState createFromParcel(Parcel source) {
            return new TaoBaoCoinState(source);
        }

        @Override
        public TaoBaoCoinState[] newArray(int size) {
            return new TaoBaoCoinState[size];
        }
    };

    public int matchSurplus;
    public int coinAmount;

    /**
     * Both counters start at 0 until the caller sets them.
     */
    public TaoBaoCoinState() {

    }

    private TaoBaoCoinState(Parcel in) {
        matchSurplus = in.readInt();
        coinAmount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchSurplus);
        dest.writeInt(coinAmount);
    }
}
