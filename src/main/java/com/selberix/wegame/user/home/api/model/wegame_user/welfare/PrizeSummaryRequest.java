/*
 * Request body for the wegame-user prizeSummary call, which sends no parameters. toString gives
 * the bare endpoint path, and Data parcels to and from zero bytes.
 */
package com.selberix.wegame.user.home.api.model.wegame_user.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class PrizeSummaryRequest extends NGRequest<PrizeSummaryRequest.Data> {

    public PrizeSummaryRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        // Because Data.toString returns an empty string, the whole result is exactly the path
        // string.
        return "/api/wegame-user.welfare.prizeSummary?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        @Override
        public String toString() {
            return "";
        }

        public Data() {
        }

        /**
         * 0 means the parcelled form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written, and the private Parcel constructor reads nothing. The two must stay
         * matched if fields are added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
        }
    }
}
