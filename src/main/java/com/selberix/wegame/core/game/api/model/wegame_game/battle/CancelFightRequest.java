/*
 * Request model for cancelling a fight. Data carries a user id and a game id. toString appends
 * both to the cancelFight endpoint path, and the Parcel methods move the pair as a long followed
 * by an int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class CancelFightRequest extends NGRequest<CancelFightRequest.Data> {
    public CancelFightRequest() {
        super();
        // data starts as an empty Data with uid and gameId both null.
        this.data = new CancelFightRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.cancelFight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 用户id
         */
        public Long uid;
        /**
         * 游戏id
         */
        public Integer gameId;

        @Override
        public String toString() {
            // Joined with no separator: uid 5 and gameId 12 give "512", placed right after
            // "ver=1.0.0".
            return "" + this.uid +this.gameId;
        }

        public static final Creator<CancelFightRequest.Data > CREATOR = new Creator<CancelFightRequest.Data >() {
            public CancelFightRequest.Data createFromParcel(Parcel parcel) {
                return new CancelFightRequest.Data(parcel);
            }

            public CancelFightRequest.Data[] newArray(int size) {
                return new CancelFightRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // The order, long then int, mirrors writeToParcel; Parcel reads are positional.
            this.uid = parcel.readLong();
            this.gameId = parcel.readInt();
        }

        /**
         * Returns 0 because neither field is a file descriptor.
         */
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(this.uid);
            // Both values are unboxed here, so each must be non-null before writing.
            parcel.writeInt(this.gameId);
        }
    }
}
