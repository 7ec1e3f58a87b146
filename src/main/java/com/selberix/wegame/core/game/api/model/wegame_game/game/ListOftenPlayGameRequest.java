/*
 * Models the often-played-games call, a paged query for one uid in a sceneId. The constructor
 * creates Data, and toString appends uid, sceneId, page and size to the route text. Data crosses a
 * Parcel as a long, a string and two ints: writeToParcel writes them, and the private constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ListOftenPlayGameRequest extends NGRequest<ListOftenPlayGameRequest.Data> {

    public ListOftenPlayGameRequest() {
        this.data = new ListOftenPlayGameRequest.Data();
    }

    public String toString() {
        return "/api/wegame-game.game.listOftenPlayGame?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String sceneId;

        public Integer page;

        public Integer size;

        public Long uid;

        public String toString() {
            // Example: uid 12, sceneId "a", page 3 and size 5 give "12a35"; an unset field shows
            // as "null".
            return this.uid + this.sceneId + this.page + this.size;
        }

        public Data() {
        }

        /**
         * The order uid, sceneId, page, size must stay identical to writeToParcel, or later fields
         * are read from the wrong bytes.
         */
        private Data(Parcel parcel) {
            this.uid = parcel.readLong();
            this.sceneId = parcel.readString();
            this.page = parcel.readInt();
            this.size = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * writeLong and writeInt unbox uid, page and size, so a null in any of them throws
         * NullPointerException; sceneId alone may be null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.sceneId);
            dest.writeInt(this.page);
            dest.writeInt(this.size);
        }

        public static final Creator<ListOftenPlayGameRequest.Data> CREATOR = new Creator<ListOftenPlayGameRequest.Data>() {
            public ListOftenPlayGameRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public ListOftenPlayGameRequest.Data[] newArray(int size) {
                return new ListOftenPlayGameRequest.Data[size];
            }

            public ListOftenPlayGameRequest.Data createData(Parcel parcel) {
                return new ListOftenPlayGameRequest.Data(parcel);
            }
        };
    }
}
