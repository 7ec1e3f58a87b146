/*
 * Request model for the paged talent list. The outer class keeps a Data payload in the inherited
 * data field, and Data carries a single Page through Android Parcel round trips. toString joins
 * the endpoint path with the payload text, so the result differs for each page value.
 */
package com.selberix.wegame.rank.list.api.model.wegame_user.rank.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class TalentListRequest extends NGRequest<TalentListRequest.Data> {
    /**
     * A fresh Data is created here so callers can assign data.page at once without a null check,
     * as UserServiceImpl.fetchTalentList does.
     */
    public TalentListRequest() {
        super();
        this.data = new Data();
    }

    /**
     * The path text is the same one UserService posts to. With a null page the result ends in
     * "null", because Data.toString concatenates the reference.
     */
    public String toString() {
        return "/api/wegame-user.rank.user.talentList?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Page page;


        /**
         * createFromParcel and newArray forward to typed helpers, so the raw Creator still yields
         * Data objects and Data arrays.
         */
        public static final Creator<Data> CREATOR = new Creator() {
            public Object createFromParcel(final Parcel in) {
                return readData(in);
            }

            public Object[] newArray(final int size) {
                return newDataArray(size);
            }

            public Data readData(final Parcel in) {
                return new Data(in);
            }

            public Data[] newDataArray(final int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "" + this.page;
        }

        public Data() {
            super();
        }

        /**
         * Reads only the page, as writeToParcel writes only the page. Both sides must keep the
         * same fields in the same order.
         */
        private Data(final Parcel in) {
            super();
            this.page = (Page) in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {

            dest.writeParcelable(this.page, flags);
        }
    }
}
