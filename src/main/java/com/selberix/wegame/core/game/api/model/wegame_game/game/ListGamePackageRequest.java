/*
 * Models the list-game-package call, a paged query by sceneId with page and size. The constructor
 * creates Data, and toString appends sceneId, page and size to the route text. Data crosses a
 * Parcel as a string followed by two ints: writeToParcel writes them, and the private constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ListGamePackageRequest extends NGRequest<ListGamePackageRequest.Data> {

    public ListGamePackageRequest() {
        this.data = new ListGamePackageRequest.Data();
    }

    public String toString() {
        return "/api/wegame-game.game.listGamePackage?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String sceneId;

        public Integer page;

        public Integer size;

        public String toString() {
            // Example: sceneId "s1", page 2 and size 20 give "s1220", with no separator between
            // fields.
            return this.sceneId + this.page + this.size;
        }

        public Data() {
        }

        /**
         * The read order sceneId, page, size must match writeToParcel exactly.
         */
        private Data(Parcel parcel) {
            this.sceneId = parcel.readString();
            this.page = parcel.readInt();
            this.size = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * page and size are unboxed by writeInt, so both must be set before parceling.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sceneId);
            dest.writeInt(this.page);
            dest.writeInt(this.size);
        }

        public static final Creator<ListGamePackageRequest.Data> CREATOR = new Creator<ListGamePackageRequest.Data>() {
            public ListGamePackageRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public ListGamePackageRequest.Data[] newArray(int size) {
                return new ListGamePackageRequest.Data[size];
            }

            public ListGamePackageRequest.Data createData(Parcel parcel) {
                return new ListGamePackageRequest.Data(parcel);
            }
        };
    }
}
