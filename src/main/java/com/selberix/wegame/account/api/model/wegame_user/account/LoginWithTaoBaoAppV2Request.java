package com.selberix.wegame.account.api.model.wegame_user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * Request model for the Taobao app login call.
 */
@ModelRef
public class LoginWithTaoBaoAppV2Request extends NGRequest<LoginWithTaoBaoAppV2Request.Data> {
    /**
     * The request always starts with an empty Data, so callers can fill its fields without a null
     * check.
     */
    public LoginWithTaoBaoAppV2Request() {
        this.data = new Data();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String userId;

        /**
         * 淘宝头像地址
         */
        public String avatarUrl;

        /**
         * 淘宝昵称
         */
        public String nickName;

        public String datagram;

        @Override
        public String toString() {
            return userId + avatarUrl + nickName + datagram;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings are written in the same order the Parcel constructor reads them. A
            // new or reordered field must change both places together.
            dest.writeString(this.userId);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.nickName);
            dest.writeString(this.datagram);
        }

        private Data(Parcel in) {
            this.userId = in.readString();
            this.avatarUrl = in.readString();
            this.nickName = in.readString();
            this.datagram = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    public String toString() {
        // Joins the API path, the version and all four field values with no separator between
        // them.
        return "/api/wegame-user.account.loginWithTaoBaoAppV2" + "?ver=1.0.0" + this.data.toString();
    }
}
