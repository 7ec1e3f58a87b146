/*
 * Request body for the wegame-im getState call: the constructor installs an empty Data, toString
 * appends the uid to the endpoint path, and Data is parcelled as a single long.
 */
package com.selberix.wegame.user.home.api.model.wegame_im.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetStateRequest extends NGRequest<GetStateRequest.Data> {

    public GetStateRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        // With uid 42 this gives the path followed directly by 42, and a null uid appends the text
        // null.
        return "/api/wegame-im.user.getState?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Long uid;//long

        @Override
        public String toString() {
            return "" + uid;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // uid must be set first, because unboxing a null Long here throws
            // NullPointerException.
            dest.writeLong(uid);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {

            public Data createData(Parcel in) {
                return new Data(in);
            }

            public Data[] newDataArray(int size) {
                return new Data[size];
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return createData(source);
            }

            @Override
            public Data[] newArray(int size) {
                return newDataArray(size);
            }
        };

        private Data(Parcel in) {
            // Reads back the one long that writeToParcel wrote, so the two must change together.
            uid = in.readLong();
        }
    }
}
