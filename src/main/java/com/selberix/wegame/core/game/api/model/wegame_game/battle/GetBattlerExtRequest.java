/*
 * Request model whose Data wraps a single BattlerExtRequestDTO. toString appends that object's
 * text to the endpoint path, and Data parcels it as a nested Parcelable.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.battle.open.dto.BattlerExtRequestDTO;

/**
 * 获取对局扩展信息
 */
@ModelRef
public class GetBattlerExtRequest extends NGRequest<GetBattlerExtRequest.Data> {
    public GetBattlerExtRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.getBattlerExt?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * getBattlerExt client request data.
         */
        public BattlerExtRequestDTO request;

        public String toString() {
            // The leading "" makes this a string conversion, so an unset request yields "null".
            return "" + request;
        }

        private Data(Parcel in) {
            // The DTO's class loader is passed so the parcel can find that class's Creator when
            // rebuilding it. A null written by writeParcelable reads back as null.
            this.request = in.readParcelable(BattlerExtRequestDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Flags are passed through so the nested DTO is written under the same context as this
            // Data.
            dest.writeParcelable(this.request, flags);
        }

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
