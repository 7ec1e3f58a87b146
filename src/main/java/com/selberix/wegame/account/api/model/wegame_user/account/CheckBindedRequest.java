/*
 * Request model for asking whether a third-party account type is bound. Its Data holds one
 * nullable Integer type, parcelled with writeValue and readValue.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class CheckBindedRequest extends NGRequest<CheckBindedRequest.Data> {

    public CheckBindedRequest() {
        super();
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.account.checkBinded?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer thirdPartyType;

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
            // String.valueOf prints a null type as "null", so an unset request still builds a
            // string.
            return String.valueOf(thirdPartyType);
        }

        public Data() {
        }

        private Data(Parcel parcel) {
            // readValue restores null or a boxed Integer, matching the single writeValue in
            // writeToParcel.
            this.thirdPartyType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.thirdPartyType);
        }
    }
}
