/*
 * Request model for a fast match that wraps one MatchRequestDTO. toString appends the DTO's own
 * text to the fastMatch path. The Parcel methods nest the DTO with writeParcelable and
 * readParcelable, which requires MatchRequestDTO to be Parcelable.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.battle.open.dto.MatchRequestDTO;

@ModelRef()
public class FastMatchRequest extends NGRequest<FastMatchRequest.Data> {
    public FastMatchRequest() {
        super();
        // data starts as an empty Data whose request is null.
        this.data = new FastMatchRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.fastMatch?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        public MatchRequestDTO request;

        @Override
        public String toString() {
            // Uses MatchRequestDTO's toString, or "null" when no DTO is set.
            return "" + this.request;
        }

        public static final Creator<FastMatchRequest.Data > CREATOR = new Creator<FastMatchRequest.Data >() {
            public FastMatchRequest.Data createFromParcel(Parcel parcel) {
                return new FastMatchRequest.Data(parcel);
            }

            public FastMatchRequest.Data[] newArray(int size) {
                return new FastMatchRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // Passing the DTO's class loader lets readParcelable find the nested class's CREATOR.
            // The cast expects a MatchRequestDTO at this position in the parcel.
            this.request = (MatchRequestDTO) parcel.readParcelable(MatchRequestDTO.class.getClassLoader());
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // flags are forwarded so the nested DTO is written under the same flags. A null
            // request is written as a null marker and read back as null.
            parcel.writeParcelable(this.request, flags);
        }
    }
}
