/*
 * Models the refuse-fight call of the battle API: the constructor creates Data, and toString
 * appends Data's fields to the fixed route text. Data is parcelable: writeToParcel writes uid then
 * battleId, and CREATOR rebuilds it through the private constructor, which reads the fields in the
 * same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class RefuseFightRequest extends NGRequest<RefuseFightRequest.Data> {

    public RefuseFightRequest() {
        this.data = new RefuseFightRequest.Data();
    }

    public String toString() {
        // Example: uid 7 and battleId "x1" produce the route text followed by "7x1"; an unset uid
        // shows as "null".
        return "/api/wegame-game.battle.refuseFight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String battleId;

        public Long uid;

        public String toString() {
            return this.uid + this.battleId;
        }

        public Data() {
        }

        /**
         * Must read uid before battleId to match writeToParcel, or the values come back
         * misaligned.
         */
        private Data(Parcel parcel) {
            this.uid = parcel.readLong();
            this.battleId = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * uid is unboxed by writeLong, so a null uid throws NullPointerException here.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.battleId);
        }

        public static final Creator<RefuseFightRequest.Data> CREATOR = new Creator<RefuseFightRequest.Data>() {
            public RefuseFightRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public RefuseFightRequest.Data[] newArray(int size) {
                return new RefuseFightRequest.Data[size];
            }

            public RefuseFightRequest.Data createData(Parcel parcel) {
                return new RefuseFightRequest.Data(parcel);
            }
        };
    }
}
