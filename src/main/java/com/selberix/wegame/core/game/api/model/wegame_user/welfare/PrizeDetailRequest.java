/*
 * Builds the request for wegame-user.welfare.prizeDetail 1.0.0, carrying one recordId in a
 * Parcelable Data. The outer toString appends Data's text to the fixed path. Data writes recordId
 * to a Parcel and reads it back in the same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-user.welfare.prizeDetail[1.0.0]
 */
@ModelRef
public class PrizeDetailRequest extends NGRequest<PrizeDetailRequest.Data> {

    public PrizeDetailRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.welfare.prizeDetail?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public String recordId;

        /**
         * A null recordId becomes "null"; with recordId "7" the outer toString gives the path
         * ending "?ver=1.0.07", since nothing separates the two parts.
         */
        public String toString() {
			return "" + recordId;
        }

        public Data() {
        }

        /**
         * Reads recordId at the same position writeToParcel writes it; any field added later needs
         * the same slot in both methods.
         */
        private Data(Parcel in) {
			recordId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(recordId);
        }

        /**
         * createFromParcel delegates to parseData, which calls the private Parcel constructor, and
         * newDataArray allocates an array of nulls.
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
