/*
 * Request model carrying a user id and a battle id. toString appends them to the endpoint path,
 * and Data parcels the long before the string.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class OtherGameRequest extends NGRequest<OtherGameRequest.Data> {
    public OtherGameRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.otherGame?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 当前用户id
         */
        public Long uid;

        /**
         * 对战场景id
         */
        public String battleId;

        public String toString() {
            // battleId is a String, so this is concatenation: uid 9 and battleId "x" give "9x",
            // and a null uid prints "null".
            return uid + battleId;
        }

        /**
         * Order matters: the long first, then the string, matching writeToParcel.
         */
        private Data(Parcel in) {
            this.uid = in.readLong();
            this.battleId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // uid is unboxed, so it must be set, but battleId may be null because writeString
            // accepts null.
            dest.writeLong(this.uid);
            dest.writeString(this.battleId);
        }

        /**
         * Unparcelling runs createFromParcel, then createData, then the private constructor.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data[] newArray(int size) {
                return createDataArray(size);
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public Data createData(Parcel in) {
                return new Data(in);
            }

            public Data[] createDataArray(int size) {
                return new Data[size];
            }
        };
    }
}
