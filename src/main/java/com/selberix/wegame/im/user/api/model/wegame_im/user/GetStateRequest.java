/*
 * Request model for the wegame-im getState call: the outer NGRequest carries a Parcelable Data
 * body that holds only the uid.
 */
package com.selberix.wegame.im.user.api.model.wegame_im.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetStateRequest extends NGRequest<GetStateRequest.Data> {

    public GetStateRequest() {
        super();
        this.data = new GetStateRequest.Data();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * Must be non-null before writeToParcel, which unboxes it into writeLong.
         */
        public Long uid;

        public String toString(){
            return uid + "";
        }

        public Data() {}

        private Data(Parcel in) {
            uid = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * The uid is joined to the path with no separator; for uid 42 this yields
     * "/api/wegame-im.user.getState?ver=1.0.042".
     */
    public  String toString(){
        return "/api/wegame-im.user.getState?ver=1.0.0" + data.toString();
    }
}
