package com.selberix.wegame.account.api.model.wegame_user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * Request model for the SMS code login call.
 */
@ModelRef
public class LoginWithSmsCodeV2Request extends NGRequest<LoginWithSmsCodeV2Request.Data> {
    /**
     * The request always starts with an empty Data, so callers can fill its fields without a null
     * check.
     */
    public LoginWithSmsCodeV2Request() {
        this.data = new Data();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * 用户手机号
         */
        public String mobile;

        /**
         * 验证码
         */
        public String smsCode;

        public String datagram;

        @Override
        public String toString() {
            return mobile + smsCode + datagram;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the same order the Parcel constructor reads them. Adding or
            // reordering a field must change both places together.
            dest.writeString(this.mobile);
            dest.writeString(this.smsCode);
            dest.writeString(this.datagram);
        }

        private Data(Parcel in) {
            this.mobile = in.readString();
            this.smsCode = in.readString();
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
        // Joins the API path, the version and the data's field values with no separator between
        // them.
        return "/api/wegame-user.account.loginWithSmsCodeV2" + "?ver=1.0.0" + this.data.toString();
    }
}
