/*
 * Request model for the game detail call. An instance initializer gives every request an empty
 * Data body, so callers can set data.gameId at once. toString joins the endpoint path and the
 * body's id, and Data can be written to and rebuilt from a Parcel.
 */
package com.selberix.wegame.business.gamedetail.api.model.wegame_game.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class DetailRequest extends NGRequest<DetailRequest.Data> {

    {
        this.data = new Data();
    }

    @Override
    public String toString() {
        // The id is appended directly after the version, so gameId 42 yields
        // "/api/wegame-game.game.detail?ver=1.0.042".
        return "/api/wegame-game.game.detail?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer gameId;

        @Override
        public String toString() {
            return "" + gameId;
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
         * Reads the single int in the same order writeToParcel writes it; both sides must change
         * together.
         */
        private Data(Parcel in) {
            this.gameId = in.readInt();
        }

        public Data() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.gameId);
        }
    }
}
