/*
 * Request model for the giveLove call, carrying a target user id and a scene type. The constructor
 * creates the Data payload, toString appends both fields to the endpoint path, and Data writes and
 * reads them through an Android Parcel in a fixed order.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GiveLoveRequest extends NGRequest<GiveLoveRequest.Data> {

    public GiveLoveRequest() {
        data = new Data();
    }

    public String toString() {
        return "/api/wegame-user.user.impression.giveLove?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * 被充电的UID
         */
        public Long targetUid;

        /**
         * 充电的类型
         */
        public Integer sceneType;


        /**
         * Fields are joined with no separator: targetUid 42 and sceneType 3 give "423".
         */
        public String toString() {
            return ""+targetUid+sceneType;
        }


        public Data() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads the long then the int, the same order writeToParcel writes them; swapping either
         * side would misread both fields.
         */
        private Data(Parcel in) {
            targetUid = in.readLong();
            sceneType = in.readInt();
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
         * Both fields are unboxed, so targetUid and sceneType must be set before parceling.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(targetUid);
            dest.writeInt(sceneType);
        }
    }
}
