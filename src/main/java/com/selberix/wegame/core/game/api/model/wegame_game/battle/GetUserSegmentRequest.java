/*
 * Request model keyed by a user id and a game id. Data appends both to the endpoint path in
 * toString and parcels a long followed by an int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 获取用户段位星星
 */
@ModelRef
public class GetUserSegmentRequest extends NGRequest<GetUserSegmentRequest.Data> {
    public GetUserSegmentRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.getUserSegment?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 用户id
         */
        public Long uid;

        /**
         * 游戏id
         */
        public Integer gameId;

        public String toString() {
            // Without the "" prefix, Long plus Integer would add numerically. With it, uid 12 and
            // gameId 3 give "123".
            return "" + uid + gameId;
        }

        private Data(Parcel in) {
            // The order is fixed: uid as a long, then gameId as an int, just as writeToParcel
            // writes them.
            this.uid = in.readLong();
            this.gameId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            // gameId is unboxed for writeInt, as uid is for writeLong, so both must be set first.
            dest.writeInt(this.gameId);
        }

        /**
         * Each Creator method forwards to a helper, so createData is where a Parcel becomes a
         * Data.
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
