/*
 * Carries an int and a float across a Parcel, with no nested objects.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ClientExtends implements Parcelable {
    public int threshold;
    public float loadFactor;

    public ClientExtends() {

    }

    /**
     * The int must be read before the float, matching writeToParcel. Swapping the two reads would
     * give each field the other's raw bits.
     */
    private ClientExtends(Parcel in) {
        threshold = in.readInt();
        loadFactor = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(threshold);
        dest.writeFloat(loadFactor);
    }

    /**
     * Parcel uses this CREATOR to rebuild single instances and arrays; the private constructor is
     * reached only through it.
     */
    public static final Creator<ClientExtends> CREATOR = new Creator<ClientExtends>() {
        public ClientExtends createFromParcel(Parcel source) {
            return new ClientExtends(source);
        }

        public ClientExtends[] newArray(int size) {
            return new ClientExtends[size];
        }
    };
}
