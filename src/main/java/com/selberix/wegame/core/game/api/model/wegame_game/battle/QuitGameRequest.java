/*
 * Models the quit-game call of the battle API: the request builds its own Data in the constructor,
 * and toString joins the fixed route text with Data's fields. Data travels through Android's
 * Parcel: writeToParcel writes uid then battleId, and CREATOR rebuilds it through the private
 * constructor, which reads them back in that same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class QuitGameRequest extends NGRequest<QuitGameRequest.Data> {

    public QuitGameRequest() {
        this.data = new QuitGameRequest.Data();
    }

    public String toString() {
        // Example: uid 42 and battleId "b7" give the route text followed directly by "42b7", with
        // no separator.
        return "/api/wegame-game.battle.quitGame?ver=1.0.0" + this.data.toString();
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
         * The read order must mirror writeToParcel, uid first; swapping either side would misread
         * the stream.
         */
        private Data(Parcel parcel) {
            this.uid = parcel.readLong();
            this.battleId = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * writeLong unboxes uid, so uid must be set before parceling or a NullPointerException is
         * thrown.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.battleId);
        }

        public static final Creator<QuitGameRequest.Data> CREATOR = new Creator<QuitGameRequest.Data>() {
            public QuitGameRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public QuitGameRequest.Data[] newArray(int size) {
                return new QuitGameRequest.Data[size];
            }

            // Only this path reaches the private Parcel constructor.
            public QuitGameRequest.Data createData(Parcel parcel) {
                return new QuitGameRequest.Data(parcel);
            }
        };
    }
}
