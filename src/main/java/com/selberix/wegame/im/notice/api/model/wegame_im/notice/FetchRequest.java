/*
 * Request model for the notice fetch endpoint: the outer class holds a Data body with the time
 * window and page, and Data can be written to and read from an Android Parcel.
 */
package com.selberix.wegame.im.notice.api.model.wegame_im.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class FetchRequest extends NGRequest<FetchRequest.Data> {

    /**
     * Data is created up front so callers can fill its fields right away.
     */
    public FetchRequest() {
        data = new FetchRequest.Data();
    }

    public String toString() {
        return "/api/wegame-im.notice.fetch?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Long beginTime;
        public Long requestTime;
        public Page page;

        /**
         * Values are joined with no separator: beginTime 5 and requestTime 9 print as 59, and a
         * null prints as null.
         */
        public String toString() {
            return "" + beginTime + requestTime + page;
        }

        public Data() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * writeValue keeps a null Long; the write order here must match the read order in the
         * Parcel constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(beginTime);
            dest.writeValue(requestTime);
            dest.writeParcelable(page, flags);
        }

        private Data(Parcel source) {
            this.beginTime = (Long) source.readValue(Long.class.getClassLoader());
            this.requestTime = (Long) source.readValue(Long.class.getClassLoader());
            this.page = source.readParcelable(Page.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
