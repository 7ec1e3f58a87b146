/*
 * Request model for starting a game identified by a game id. toString appends the id to the
 * gameStart path, and the Parcel methods carry it as a single int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class GameStartRequest extends NGRequest<GameStartRequest.Data> {
    public GameStartRequest() {
        super();
        // data starts as an empty Data with a null gameId.
        this.data = new GameStartRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.gameStart?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 游戏id
         */
        public Integer gameId;

        @Override
        public String toString() {
            // gameId 3 gives "/api/wegame-game.battle.gameStart?ver=1.0.03". A null id appends
            // "null".
            return "" + this.gameId;
        }

        /**
         * Parcelable requires this static factory; newArray returns an array of the given length
         * filled with nulls.
         */
        public static final Creator<GameStartRequest.Data > CREATOR = new Creator<GameStartRequest.Data >() {
            public GameStartRequest.Data createFromParcel(Parcel parcel) {
                return new GameStartRequest.Data(parcel);
            }

            public GameStartRequest.Data[] newArray(int size) {
                return new GameStartRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // Matches the single writeInt in writeToParcel.
            this.gameId = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // gameId is unboxed here and must be non-null, or a NullPointerException is thrown.
            parcel.writeInt(this.gameId);
        }
    }
}
