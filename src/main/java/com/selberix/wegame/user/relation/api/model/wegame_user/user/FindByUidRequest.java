/*
 * Request model carrying one uid, which it writes to and reads back from an Android Parcel as a
 * single long, and which it appends to the endpoint path in toString.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class FindByUidRequest extends NGRequest<FindByUidRequest.Data> {

    public FindByUidRequest() {
        data = new Data();
    }

    @Override
    public String toString() {
        // The uid digits follow the version directly, so uid 42 yields
        // "/api/wegame-user.user.findByUid?ver=1.0.042".
        return "/api/wegame-user.user.findByUid?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            return "" + uid;
        }

        /**
         * Boxed, so it can be null; Data.toString then gives "null".
         */
        public Long uid;

        public Data() {

        }

        private Data(Parcel in) {
            // Reads the one long that writeToParcel wrote, in the same position.
            this.uid = (Long)in.readLong();
            
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Unboxes uid, so uid must be set before parceling; a null uid throws
            // NullPointerException here.
            dest.writeLong(this.uid);
            
        }
    }
}
