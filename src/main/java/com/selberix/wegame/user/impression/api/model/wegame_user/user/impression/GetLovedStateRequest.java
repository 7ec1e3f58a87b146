/*
 * Request model for the getLovedState call, carrying the target user id. The constructor creates
 * the Data payload, toString appends it to the fixed endpoint path, and Data moves its one field
 * through an Android Parcel.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetLovedStateRequest extends NGRequest<GetLovedStateRequest.Data> {

    public GetLovedStateRequest() {
        data = new Data();
    }

    /**
     * With targetUid 1001 the string ends "ver=1.0.01001", since no separator is added.
     */
    public String toString() {
        return "/api/wegame-user.user.impression.getLovedState?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * 被点赞者的UID
         */
        public Long targetUid;


        public String toString() {
            return ""+targetUid;
        }


        public Data() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Order of reads matches writeToParcel: one long for targetUid.
         */
        private Data(Parcel in) {
            targetUid = in.readLong();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * targetUid must be non-null here because writeLong takes a primitive.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(targetUid);
        }
    }
}
