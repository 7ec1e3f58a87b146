/*
 * Builds the request for wegame-user.welfare.listBattlePrize 1.0.0, carrying one battleId in a
 * Parcelable Data. The outer toString appends Data's text to the fixed path. Data writes battleId
 * to a Parcel and reads it back in the same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-user.welfare.listBattlePrize[1.0.0]
 */
@ModelRef
public class ListBattlePrizeRequest extends NGRequest<ListBattlePrizeRequest.Data> {

    public ListBattlePrizeRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.welfare.listBattlePrize?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public String battleId;

        /**
         * Concatenation turns a null battleId into "null"; with battleId "42" the outer toString
         * gives the path ending "?ver=1.0.042", with no separator.
         */
        public String toString() {
			return "" + battleId;
        }

        public Data() {
        }

        /**
         * Must read fields in the order writeToParcel writes them; a null battleId round-trips as
         * null through writeString and readString.
         */
        private Data(Parcel in) {
			battleId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(battleId);
        }

        /**
         * createFromParcel reaches the private Parcel constructor through parseData, and newArray
         * returns an array of the given size filled with nulls.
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
