/*
 * Request model for the coutBattleCoupler endpoint, which takes no parameters. Its Data has no
 * fields, so both the text form and the Parcel form carry nothing beyond the path.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class CoutBattleCouplerRequest extends NGRequest<CoutBattleCouplerRequest.Data> {
    public CoutBattleCouplerRequest() {
        super();
        // data is still created so the inherited field is non-null, even though it holds nothing.
        this.data = new CoutBattleCouplerRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.coutBattleCoupler?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        @Override
        public String toString() {
            // With no fields, this returns "". The request's toString therefore yields just the
            // path and version query.
            return "";
        }

        /**
         * Parcelable still requires a CREATOR even for an empty Data; newArray returns an array
         * filled with nulls.
         */
        public static final Creator<CoutBattleCouplerRequest.Data > CREATOR = new Creator<CoutBattleCouplerRequest.Data >() {
            public CoutBattleCouplerRequest.Data createFromParcel(Parcel parcel) {
                return new CoutBattleCouplerRequest.Data(parcel);
            }

            public CoutBattleCouplerRequest.Data[] newArray(int size) {
                return new CoutBattleCouplerRequest.Data[size];
            }
        };

        public Data() {
        }

        /**
         * Reads nothing, to match writeToParcel, which writes nothing. Adding a field means
         * updating both in the same order.
         */
        private Data(Parcel parcel) {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Left empty because Data has no state, but Parcelable still requires the method.
         */
        public void writeToParcel(Parcel parcel, int flags) {
        }
    }
}
