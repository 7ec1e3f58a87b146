/*
 * Builds the request for the wegame-user.welfare.clearBadge 1.0.0 call around a Data payload that
 * has no fields. Data is Parcelable so it can be carried in a Parcel. toString joins the fixed
 * endpoint path with Data's text, which is empty here.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-user.welfare.clearBadge[1.0.0]
 */
@ModelRef
public class ClearBadgeRequest extends NGRequest<ClearBadgeRequest.Data> {

    /**
     * Creating Data here means data is never null on a new request, so toString can call
     * data.toString() without a check.
     */
    public ClearBadgeRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.welfare.clearBadge?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        /**
         * Returns an empty string, so the outer toString yields the path ending in ?ver=1.0.0 with
         * nothing appended.
         */
        public String toString() {
			return "";
        }

        public Data() {
        }

        /**
         * Reads nothing because writeToParcel writes nothing; the two must change together or
         * unparceling misreads the stream.
         */
        private Data(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Android looks up this public static CREATOR field to rebuild Data; createFromParcel goes
         * through parseData to the private Parcel constructor, and newArray returns an array of
         * nulls.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {

            @Override
            public Data createFromParcel(Parcel source) {
                return parseData(source);
            }

            @Override
            public Data[] newArray(int size) {
                return newDataArray(size);
            }

            public Data parseData(Parcel source) {
                return new Data(source);
            }

            public Data[] newDataArray(int size) {
                return new Data[size];
            }
        };
    }
}
