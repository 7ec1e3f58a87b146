/*
 * Request model for counting a user's battles. Data holds only the user id, which toString appends
 * to the countBattles path and the Parcel methods write and read as one long.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class CountBattlesRequest extends NGRequest<CountBattlesRequest.Data> {
    public CountBattlesRequest() {
        super();
        // data starts as an empty Data whose uid is null.
        this.data = new CountBattlesRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.countBattles?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 用户ID
         */
        public Long uid;

        @Override
        public String toString() {
            // uid 42 gives "/api/wegame-game.battle.countBattles?ver=1.0.042". An unset uid
            // appends "null".
            return "" + this.uid;
        }

        /**
         * Parcelable requires this static factory; newArray returns an array of the given length
         * filled with nulls.
         */
        public static final Creator<CountBattlesRequest.Data > CREATOR = new Creator<CountBattlesRequest.Data >() {
            public CountBattlesRequest.Data createFromParcel(Parcel parcel) {
                return new CountBattlesRequest.Data(parcel);
            }

            public CountBattlesRequest.Data[] newArray(int size) {
                return new CountBattlesRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // Matches the single writeLong in writeToParcel.
            this.uid = parcel.readLong();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // uid must be non-null, or unboxing throws NullPointerException.
            parcel.writeLong(this.uid);
        }
    }
}
