/*
 * Request body for the share-detail endpoint, carrying a game id and a user uid. Data is
 * Parcelable and writes gameId then uid as an int and a long. It reads them back in the same order
 * through CREATOR, whose helper methods fromParcel and arrayOf just back createFromParcel and
 * newArray.
 */
package com.selberix.wegame.business.share.api.model.wegame_game.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetShareDetailRequest extends NGRequest<GetShareDetailRequest.Data> {

    public GetShareDetailRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        // The endpoint path is followed directly by the data's string form.
        return "/api/wegame-game.share.getShareDetail?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Integer gameId; // 游戏ID

        public Long uid; // 用户的UID

        @Override
        public String toString() {
            // The two values are joined with no separator, so gameId 5 and uid 123 give "5123",
            // and a null field appears as "null".
            return "" + gameId + uid;
        }


        public Data() {
        }

        /**
         * The read order must match writeToParcel (int gameId, then long uid), or the fields come
         * back swapped or corrupt.
         */
        private Data(Parcel in) {
            gameId = in.readInt();
            uid = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both boxed fields are unboxed here, so gameId and uid must be set before the object
            // is parcelled.
            dest.writeInt(gameId);
            dest.writeLong(uid);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data fromParcel(Parcel in) {
                return new Data(in);
            }

            public Data[] arrayOf(int size) {
                return new Data[size];
            }

            @Override
            public Data createFromParcel(Parcel in) {
                return fromParcel(in);
            }

            @Override
            public Data[] newArray(int size) {
                return arrayOf(size);
            }
        };

    }
}
