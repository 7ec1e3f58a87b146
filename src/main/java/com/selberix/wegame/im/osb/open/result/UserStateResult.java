/*
 * Parcels a call state and a UserStateDTO as two nested Parcelables. The state is written first
 * and the user state second, and CREATOR rebuilds them in that same order.
 */
package com.selberix.wegame.im.osb.open.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.im.osb.open.dto.UserStateDTO;

@TypeKeepRef
public class UserStateResult implements Parcelable {
    public State state;
    public UserStateDTO userState;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class name before its data, so a null field
        // is written as a null marker and read back as null.
        dest.writeParcelable(this.state, flags);
        dest.writeParcelable(this.userState, flags);
    }

    public UserStateResult() {
    }

    private UserStateResult(Parcel in) {
        this.state = in.readParcelable(State.class.getClassLoader());
        // Each read uses the class loader of its own type, so the nested class named in the Parcel
        // can be found.
        this.userState = in.readParcelable(UserStateDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserStateResult> CREATOR = new Parcelable.Creator<UserStateResult>() {

        @Override
        public UserStateResult createFromParcel(Parcel in) {
            return new UserStateResult(in);
        }

        @Override
        public UserStateResult[] newArray(int size) {
            return new UserStateResult[size];
        }

    };
}
