/*
 * Request model whose only parameter is an Integer count. toString appends it to the endpoint
 * path, and Data parcels it as one int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 对战匹配玩家列表
 */
@ModelRef
public class ListBattleCouplerRequest extends NGRequest<ListBattleCouplerRequest.Data> {
    public ListBattleCouplerRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.listBattleCoupler?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 数量
         */
        public Integer count;

        public String toString() {
            // The "" turns the Integer into text, so count 10 gives "10" and an unset count gives
            // "null".
            return "" + count;
        }

        private Data(Parcel in) {
            // Reads the single int that writeToParcel writes.
            this.count = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // count is unboxed, so it must be set before the Data is parcelled.
            dest.writeInt(this.count);
        }

        /**
         * The Creator's two overrides call the helpers below, which allocate arrays or invoke the
         * private Parcel constructor.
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
