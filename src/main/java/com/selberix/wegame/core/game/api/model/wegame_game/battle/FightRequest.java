/*
 * Request model for a fight that wraps one FightRequestDTO. toString appends the DTO's text to the
 * fight path, and Parcel support nests the DTO, which must itself be Parcelable for
 * writeParcelable to accept it.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.battle.open.dto.FightRequestDTO;

@ModelRef()
public class FightRequest extends NGRequest<FightRequest.Data> {
    public FightRequest() {
        super();
        // data starts as an empty Data whose request is null.
        this.data = new FightRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.fight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        public FightRequestDTO request;

        @Override
        public String toString() {
            // Delegates to FightRequestDTO's toString, or yields "null" when request is unset.
            return "" + this.request;
        }

        /**
         * Parcelable requires this static factory; newArray returns an array of the given length
         * filled with nulls.
         */
        public static final Creator<FightRequest.Data > CREATOR = new Creator<FightRequest.Data >() {
            public FightRequest.Data createFromParcel(Parcel parcel) {
                return new FightRequest.Data(parcel);
            }

            public FightRequest.Data[] newArray(int size) {
                return new FightRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // The DTO's class loader is needed to resolve its CREATOR. The cast expects a
            // FightRequestDTO at this position.
            this.request = (FightRequestDTO) parcel.readParcelable(FightRequestDTO.class.getClassLoader());
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // Forwards flags to the nested DTO. A null request round-trips as null.
            parcel.writeParcelable(this.request, flags);
        }
    }
}
