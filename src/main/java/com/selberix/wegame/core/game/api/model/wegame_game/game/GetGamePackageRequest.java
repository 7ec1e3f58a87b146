/*
 * Models the get-game-package call, keyed by gameId and sceneId. The constructor creates Data,
 * toString joins the route text with gameId and sceneId, and Data is parcelable: writeToParcel
 * writes gameId as an int then sceneId as a string, and the private constructor, reached through
 * CREATOR, reads them in that order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetGamePackageRequest extends NGRequest<GetGamePackageRequest.Data> {

    public GetGamePackageRequest() {
        this.data = new GetGamePackageRequest.Data();
    }

    public String toString() {
        return "/api/wegame-game.game.getGamePackage?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer gameId;

        public String sceneId;

        public String toString() {
            // Integer plus String is string concatenation: gameId 3 and sceneId "s1" give "3s1".
            return this.gameId + this.sceneId;
        }

        public Data() {
        }

        /**
         * The read order must match writeToParcel, gameId first, or sceneId would be read from the
         * int's bytes.
         */
        private Data(Parcel parcel) {
            this.gameId = parcel.readInt();
            this.sceneId = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // gameId is unboxed by writeInt and must be non-null here; sceneId may be null.
            dest.writeInt(this.gameId);
            dest.writeString(this.sceneId);
        }

        public static final Creator<GetGamePackageRequest.Data> CREATOR = new Creator<GetGamePackageRequest.Data>() {
            public GetGamePackageRequest.Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public GetGamePackageRequest.Data[] newArray(int size) {
                return new GetGamePackageRequest.Data[size];
            }

            public GetGamePackageRequest.Data createData(Parcel parcel) {
                return new GetGamePackageRequest.Data(parcel);
            }
        };
    }
}
