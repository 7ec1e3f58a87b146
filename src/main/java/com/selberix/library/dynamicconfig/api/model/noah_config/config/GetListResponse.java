/*
 * Response model for the config list call. The outer Result carries a success flag, an error state
 * and a ResponseData holding the next polling time and a list of key/value config entries.
 * ResponseData and its entries can be written to and rebuilt from a Parcel, but Result itself
 * cannot. The constructor pre-creates an empty Result, so callers reading result never start from
 * null.
 */
package com.selberix.library.dynamicconfig.api.model.noah_config.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class GetListResponse extends NGResponse<GetListResponse.Result> {

    public GetListResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {

        public boolean success;

        /**
         * 返回字段
         */
        public ResponseData data;

        /**
         * 异常返回状态
         */
        public NGState state;
    }

    @ModelRef
    public static class ResponseData implements Parcelable {
        /**
         * 下一次轮询时间
         */
        public String time;
        /**
         * 具体配置数据
         */
        public List<ResponseDataParams> params = new ArrayList<>();

        public ResponseData() {
        }

        /**
         * Order must mirror writeToParcel: the typed list first, then time; reading time first
         * would misread the parcel.
         */
        private ResponseData(Parcel in) {
            in.readTypedList(this.params, ResponseDataParams.CREATOR);
            this.time = in.readString();
        }


        public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
            @Override
            public ResponseData createFromParcel(Parcel in) {
                return new ResponseData(in);
            }

            @Override
            public ResponseData[] newArray(int size) {
                return new ResponseData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each element is written through its own writeToParcel, so a list of two entries puts
            // key1, value1, key2, value2 into the parcel before time.
            dest.writeTypedList(this.params);
            dest.writeString(this.time);
        }
    }

    @ModelRef
    public static class ResponseDataParams implements Parcelable {
        public String key;
        public String value;

        public ResponseDataParams() {
        }

        /**
         * Reads key then value, matching the order in writeToParcel below.
         */
        private ResponseDataParams(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Creator<ResponseDataParams> CREATOR = new Creator<ResponseDataParams>() {
            @Override
            public ResponseDataParams createFromParcel(Parcel in) {
                return new ResponseDataParams(in);
            }

            @Override
            public ResponseDataParams[] newArray(int size) {
                return new ResponseDataParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }
    }
}
