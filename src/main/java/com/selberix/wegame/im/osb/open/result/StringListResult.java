/*
 * Parcels a call state together with a list of strings. The state is nested as its own Parcelable
 * and the list is written after it, so the reader must take them in that order.
 */
package com.selberix.wegame.im.osb.open.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class StringListResult implements Parcelable {
    public State state;
    /**
     * Starts as an empty list because the Parcel constructor fills this existing instance with
     * readList instead of assigning a new one.
     */
    public List<String> list = new ArrayList<String>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.state, flags);
        dest.writeList(this.list);
    }

    public StringListResult() {
    }

    private StringListResult(Parcel in) {
        this.state = in.readParcelable(State.class.getClassLoader());
        // readList appends the stored elements into the list above, using the String class loader
        // to resolve them.
        in.readList(this.list, String.class.getClassLoader());
    }

    public static final Parcelable.Creator<StringListResult> CREATOR = new Parcelable.Creator<StringListResult>() {

        @Override
        public StringListResult createFromParcel(Parcel in) {
            return new StringListResult(in);
        }

        @Override
        public StringListResult[] newArray(int size) {
            return new StringListResult[size];
        }

    };
}
