/*
 * Models the request body for the wegame-user initUserInfo call. The constructor installs an empty
 * Data, and callers such as UserServiceImpl then fill it field by field before handing the request
 * to the service proxy. Data is Parcelable: writeToParcel and the private Parcel constructor,
 * reached through CREATOR, must move the five fields in the same order.
 */
package com.selberix.wegame.account.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class InitUserInfoRequest extends NGRequest<InitUserInfoRequest.Data> {

    /**
     * Creating Data here means data is never null after construction, so callers can assign
     * arg.data fields right away.
     */
    public InitUserInfoRequest() {
        super();
        this.data = new Data();
    }

    @Override
    public String toString() {
        // Appends the Data string directly after the version parameter, with no separator.
        return "/api/wegame-user.user.initUserInfo?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Long uid;
        public String nickName;
        public String avatarUrl;
        public Integer gender;
        public Long birthday;

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return readData(source);
            }

            @Override
            public Data[] newArray(int size) {
                return newDataArray(size);
            }

            public Data[] newDataArray(int size) {
                return new Data[size];
            }

            public Data readData(Parcel parcel) {
                return new Data(parcel);
            }
        };

        @Override
        public String toString() {
            // Fields are joined with no separator and nulls print as "null": uid 5, nickName "a"
            // and the rest null give "5anullnullnull".
            return uid + nickName + avatarUrl + gender + birthday;
        }

        public Data() {
        }

        /**
         * Reads in write order: uid, nickName, avatarUrl, gender, birthday. Swapping any two reads
         * would put values in the wrong fields.
         */
        private Data(Parcel parcel) {
            this.uid = (Long) parcel.readValue(Long.class.getClassLoader());
            this.nickName = parcel.readString();
            this.avatarUrl = parcel.readString();
            this.gender = (Integer) parcel.readValue(Integer.class.getClassLoader());
            this.birthday = (Long) parcel.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Boxed fields are written as values, so uid, gender and birthday may be null and
            // come back as null.
            dest.writeValue(this.uid);
            dest.writeString(this.nickName);
            dest.writeString(this.avatarUrl);
            dest.writeValue(this.gender);
            dest.writeValue(this.birthday);
        }

    }

}
