/*
 * Request model for the listLoveMessage call, carrying a request time and paging info. The
 * constructor creates the Data payload, toString appends both fields to the endpoint path, and
 * Data parcels the time as a long and the Page as a nested Parcelable, reading them back in that
 * order.
 */
package com.selberix.wegame.user.impression.api.model.wegame_user.user.impression;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class ListLoveMessageRequest extends NGRequest<ListLoveMessageRequest.Data> {

    public ListLoveMessageRequest() {
        data = new Data();
    }

    public String toString() {
        return "/api/wegame-user.user.impression.listLoveMessage?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable
    {
        /**
         * 请求时间
         */
        public Long requestTime;



        /**
         * 分页信息
         */
        public Page page;


        /**
         * Fields are joined with no separator: requestTime 100 followed by the Page's own toString
         * text.
         */
        public String toString() {
            return ""+requestTime+page;
        }


        public Data() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads the long first, then the Page using Page's class loader so the nested object can
         * be rebuilt; this order must match writeToParcel.
         */
        private Data(Parcel in) {
            requestTime = in.readLong();
            page = (Page)in.readParcelable(Page.class.getClassLoader());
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
         * requestTime is unboxed and must be set; page is handed to writeParcelable with the same
         * flags.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(requestTime);
            dest.writeParcelable(page, flags);
        }
    }
}
