/*
 * Carries a string value and a State across a Parcel; unlike BooleanResult, the value is written
 * before the state.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class StringResult implements Parcelable {
    public State state;
    public String value;

    public StringResult() {

    }

    /**
     * Reads value and then state to mirror writeToParcel, so the two methods must change together.
     * Either field may be null and reads back as null.
     */
    private StringResult(Parcel in) {
        value = in.readString();
        state = in.readParcelable(State.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeParcelable(state, flags);
    }

    public static final Creator<StringResult> CREATOR = new Creator<StringResult>() {
        public StringResult createFromParcel(Parcel source) {
            return new StringResult(source);
        }

        public StringResult[] newArray(int size) {
            return new StringResult[size];
        }
    };
}
