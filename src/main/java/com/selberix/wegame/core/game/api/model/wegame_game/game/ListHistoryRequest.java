/*
 * Models the history listing call, a paged query for one uid within a sceneId. The constructor
 * creates Data, and toString appends uid, sceneId, page and size to the route text. Data crosses a
 * Parcel as a long, a string and two ints: writeToParcel writes them, and the private constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ListHistoryRequest extends NGRequest<ListHistoryRequest.Data> {

    public ListHistoryRequest() {
        this.data = new ListHistoryRequest.Data();
    }

    public String toString() {
        return "/api/wegame-game.game.listHistory?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String sceneId;

        public Integer page;

        public Integer size;

        public Long uid;

        public String toString() {
            // uid plus sceneId is string concatenation, so uid 9, sceneId "s", page 1 and size 10
            // give "9s110".
            return this.uid + this.sceneId + this.page + this.size;
        }

        public Data() {
        }

        /**
         * Reads follow the write order uid, sceneId, page, size; any mismatch shifts every later
         * field.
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
         * uid, page and size are unboxed by writeLong and writeInt here, so each must be non-null;
         * only sceneId may be null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.sceneId);
            dest.writeInt(this.page);
            dest.writeInt(this.size);
        }

        public static final Creator<ListHistoryRequest.Data> CREATOR = new Creator<ListHistoryRequest.Data>() {
            public ListHistoryRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public ListHistoryRequest.Data[] newArray(int size) {
                return new ListHistoryRequest.Data[size];
            }

            public ListHistoryRequest.Data createData(Parcel parcel) {
                return new ListHistoryRequest.Data(parcel);
            }
        };
    }
}
