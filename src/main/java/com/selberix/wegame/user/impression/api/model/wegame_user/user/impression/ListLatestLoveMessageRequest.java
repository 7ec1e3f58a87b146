/*
 * Request model for the listLatestLoveMessage call, carrying a begin time. The constructor creates
 * the Data payload, toString appends it to the fixed endpoint path, and Data writes and reads that
 * one long through an Android Parcel.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ListLatestLoveMessageRequest extends NGRequest<ListLatestLoveMessageRequest.Data> {

    public ListLatestLoveMessageRequest() {
        data = new Data();
    }

    /**
     * With beginTime 1000 the string ends "ver=1.0.01000"; an unset beginTime appends "null".
     */
    public String toString() {
        return "/api/wegame-user.user.impression.listLatestLoveMessage?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable
    {
        /**
         * 开始时间
         */
        public Long beginTime;


        public String toString() {
            return ""+beginTime;
        }


        public Data() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads the single long written by writeToParcel.
         */
        private Data(Parcel in) {
            beginTime = in.readLong();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * beginTime is unboxed, so it must be set before the payload is parceled.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(beginTime);
        }
    }
}
