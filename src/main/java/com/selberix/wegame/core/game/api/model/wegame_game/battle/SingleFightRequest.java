/*
 * Models the single-fight call of the battle API, whose only parameter is gameId. The constructor
 * creates Data, toString appends gameId to the route text, and Data round-trips through a Parcel
 * as one int written by writeToParcel and read back by the private constructor that CREATOR calls.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class SingleFightRequest extends NGRequest<SingleFightRequest.Data> {

    public SingleFightRequest() {
        this.data = new SingleFightRequest.Data();
    }

    public String toString() {
        return "/api/wegame-game.battle.singleFight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer gameId;

        public String toString() {
            // Concatenating with "" turns gameId into text; an unset gameId gives "null", and 5
            // gives "5".
            return this.gameId + "";
        }

        public Data() {
        }

        private Data(Parcel parcel) {
            // The int read is autoboxed back into the Integer field.
            this.gameId = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // writeInt unboxes gameId, so gameId must be set before parceling or a
            // NullPointerException is thrown.
            dest.writeInt(this.gameId);
        }

        public static final Creator<SingleFightRequest.Data> CREATOR = new Creator<SingleFightRequest.Data>() {
            public SingleFightRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public SingleFightRequest.Data[] newArray(int size) {
                return new SingleFightRequest.Data[size];
            }

            public SingleFightRequest.Data createData(Parcel parcel) {
                return new SingleFightRequest.Data(parcel);
            }
        };
    }
}
