/*
 * Request model for accepting a fight. Data carries the accepting user's id, the battle id and the
 * activity id. toString appends these to the acceptFight endpoint path, and Parcel methods pass
 * Data between components as a long, a string and an int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class AcceptFightRequest extends NGRequest<AcceptFightRequest.Data> {
    public AcceptFightRequest() {
        super();
        // data starts as an empty Data with all three fields null, to be filled in before the
        // request is used.
        this.data = new AcceptFightRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.acceptFight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 应战人的id
         */
        public Long uid;
        /**
         * 战斗的id
         */
        public String battleId;
        /**
         * 活动Id
         */
        public Integer activityId;

        @Override
        public String toString() {
            // Fields are joined with no separators: uid 7, battleId "b1" and activityId 3 give
            // "7b13". A field that is not set shows as "null".
            return "" + this.uid +this.battleId +this.activityId;
        }

        public static final Creator<AcceptFightRequest.Data > CREATOR = new Creator<AcceptFightRequest.Data >() {
            public AcceptFightRequest.Data createFromParcel(Parcel parcel) {
                return new AcceptFightRequest.Data(parcel);
            }

            public AcceptFightRequest.Data[] newArray(int size) {
                return new AcceptFightRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // The read order long, string, int must mirror writeToParcel exactly, because Parcel
            // values are positional and carry no field names.
            this.uid = parcel.readLong();
            this.battleId = parcel.readString();
            this.activityId = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // uid and activityId are unboxed and must be non-null. battleId may be null, since
            // writeString accepts null and readString returns it.
            parcel.writeLong(this.uid);
            parcel.writeString(this.battleId);
            parcel.writeInt(this.activityId);
        }
    }
}
