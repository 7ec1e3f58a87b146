/*
 * Wraps a single State for passing across a Parcel.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ResultDTO implements Parcelable {
    public State state;

    public ResultDTO() {

    }

    private ResultDTO(Parcel in) {
        // Uses State's class loader to find its CREATOR; a null state round-trips as null.
        state = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(state, flags);
    }
    
    public static final Creator<ResultDTO> CREATOR = new Creator<ResultDTO>() {
        public ResultDTO createFromParcel(Parcel source) {
            return new ResultDTO(source);
        }

        public ResultDTO[] newArray(int size) {
            return new ResultDTO[size];
        }
    };
}
