/*
 * Carries a State and a boolean across a Parcel, writing and reading the fields in the same order.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BooleanResult implements Parcelable {
    public State state;
    public boolean value;

    public BooleanResult() {

    }

    private BooleanResult(Parcel in) {
        // The State class loader is used to find its CREATOR; a null state written by
        // writeParcelable reads back as null.
        state = in.readParcelable(State.class.getClassLoader());
        // The boolean travels as an int: true is written as 1, and any non-zero int reads back as
        // true.
        value = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(state, flags);
        dest.writeInt(value ? 1 : 0);
    }
    
    public static final Creator<BooleanResult> CREATOR = new Creator<BooleanResult>() {
        public BooleanResult createFromParcel(Parcel source) {
            return new BooleanResult(source);
        }

        public BooleanResult[] newArray(int size) {
            return new BooleanResult[size];
        }
    };
}
