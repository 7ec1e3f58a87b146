/*
 * Describes a paged call to the second-floor listing endpoint. A fresh Data holder carries the
 * page and size values. toString renders the endpoint path and version query followed by those
 * values, and Parcel support lets Data move between components.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class ListSecondFloorRequest extends NGRequest<ListSecondFloorRequest.Data> {
    /**
     * Puts a new, empty Data into the inherited data field so callers can set page and size
     * directly; both start as null.
     */
    public ListSecondFloorRequest() {
        super();
        this.data = new ListSecondFloorRequest.Data();
    }

    @Override
    public String toString() {
        // The data text is appended directly after "ver=1.0.0" with no separator.
        return "/api/wegame-game.ad.listSecondFloor?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 页码
         */
        public Integer page;
        /**
         * 分页大小
         */
        public Integer size;

        @Override
        public String toString() {
            // The leading "" forces string concatenation, so a null field prints as "null". Values
            // are joined with no separator: page 1 and size 20 give "120".
            return "" + this.page +this.size;
        }

        public static final Creator<ListSecondFloorRequest.Data > CREATOR = new Creator<ListSecondFloorRequest.Data >() {
            public ListSecondFloorRequest.Data createFromParcel(Parcel parcel) {
                return new ListSecondFloorRequest.Data(parcel);
            }

            public ListSecondFloorRequest.Data[] newArray(int size) {
                return new ListSecondFloorRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // Reads page and then size, the same order writeToParcel writes them; changing one
            // order but not the other swaps the two values.
            this.page = parcel.readInt();
            this.size = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // Integer fields are unboxed here, so page and size must be non-null before writing or
            // a NullPointerException is thrown.
            parcel.writeInt(this.page);
            parcel.writeInt(this.size);
        }
    }
}
