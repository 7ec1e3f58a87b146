/*
 * Request model for cancelling a fast match for one user. Data holds only the user id, which
 * toString appends to the cancelFastMatch path and the Parcel methods write and read as a single
 * long.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class CancelFastMatchRequest extends NGRequest<CancelFastMatchRequest.Data> {
    public CancelFastMatchRequest() {
        super();
        // data starts as an empty Data whose uid is null.
        this.data = new CancelFastMatchRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.cancelFastMatch?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 用户ID
         */
        public Long uid;

        @Override
        public String toString() {
            // With uid 42, the full request text becomes
            // "/api/wegame-game.battle.cancelFastMatch?ver=1.0.042". With a null uid, "null" is
            // appended instead.
            return "" + this.uid;
        }

        /**
         * Parcelable requires this static factory to rebuild Data; newArray returns an array of
         * the given length filled with nulls.
         */
        public static final Creator<CancelFastMatchRequest.Data > CREATOR = new Creator<CancelFastMatchRequest.Data >() {
            public CancelFastMatchRequest.Data createFromParcel(Parcel parcel) {
                return new CancelFastMatchRequest.Data(parcel);
            }

            public CancelFastMatchRequest.Data[] newArray(int size) {
                return new CancelFastMatchRequest.Data[size];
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
            // uid must be set, because unboxing a null Long throws NullPointerException.
            parcel.writeLong(this.uid);
        }
    }
}
