/*
 * Request model for listing bound accounts. Its Data carries no fields, so parcelling writes
 * nothing, and toString is just the API path and version.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class BindedListRequest extends NGRequest<BindedListRequest.Data> {

    public BindedListRequest() {
        super();
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.account.bindedList?ver=1.0.0" + data.toString();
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
            // An empty string, so the request's toString is exactly the path and version.
            return "";
        }

        public Data() {
        }

        /**
         * Nothing is written, so nothing is read, and the parcel position is left unchanged.
         */
        private Data(Parcel parcel) {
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
