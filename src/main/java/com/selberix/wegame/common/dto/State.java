/*
 * Carries a message string and an int code across a Parcel; BooleanResult, ResultDTO and
 * StringResult nest it.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class State implements Parcelable {
    public String msg;
    public int code;

    public State() {

    }

    /**
     * msg is read before code, the order writeToParcel uses; a null msg round-trips as null.
     */
    private State(Parcel in) {
        msg = in.readString();
        code = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeInt(code);
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
