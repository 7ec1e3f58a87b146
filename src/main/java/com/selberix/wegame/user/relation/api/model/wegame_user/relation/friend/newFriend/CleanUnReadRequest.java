/*
 * Request model for an endpoint that takes no parameters: its Data payload has no fields, so it
 * writes nothing to a Parcel and adds an empty string to toString.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class CleanUnReadRequest extends NGRequest<CleanUnReadRequest.Data> {

    public CleanUnReadRequest() {
        data = new Data();
    }

    @Override
    public String toString() {
        // Data.toString returns "", so the result is exactly the endpoint path with its version
        // query.
        return "/api/wegame-user.relation.friend.newFriend.cleanUnRead?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * Android rebuilds Data through this creator; writeToParcel writes nothing and the private
         * constructor reads nothing, and any field added later must be written and read in the
         * same order.
         */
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
            return "";
        }

        public Data() {

        }

        private Data(Parcel in) {
            
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            
        }
    }
}
