/*
 * Request model for the config list call: it holds the last check time and app id that the service
 * layer fills in. It can be written to and rebuilt from a Parcel, and can render itself as the API
 * path followed by those two values.
 */
package com.selberix.library.dynamicconfig.api.model.noah_config.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetListRequest extends NGRequest<GetListRequest.Data> {


    public GetListRequest() {
        data = new Data();
    }

    @Override
    public String toString() {
        // Yields the endpoint path followed by the data's own string; with lastCheckTime "100" and
        // appId "app1" the path gets "100app1" appended.
        return "/api/noah_config.config.getList?ver=1.0.1" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        /**
         * 上一次请求时间戳
         */
        public String lastCheckTime;
        public String appId;

        public Data() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them; changing one order without the
         * other swaps the two values.
         */
        private Data(Parcel in) {
            this.lastCheckTime = in.readString();
            this.appId = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            // Plain concatenation with no separator, so a null field appears as the text null.
            return lastCheckTime + appId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lastCheckTime);
            dest.writeString(this.appId);
        }
    }
}
