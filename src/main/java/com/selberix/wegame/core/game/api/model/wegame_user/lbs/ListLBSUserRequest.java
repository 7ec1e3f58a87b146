/*
 * Request model for the listLBSUser call, carrying a user id and a Page. Data is parcelled field
 * by field, uid first and page second, and the Parcel constructor must read them back in that same
 * order.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.lbs;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

/**
 * @api wegame-user.lbs.listLBSUser[1.0.0]
 */
@ModelRef
public class ListLBSUserRequest extends NGRequest<ListLBSUserRequest.Data> {

    public ListLBSUserRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.lbs.listLBSUser?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Long uid;
        public Page page;

        public String toString() {
            // Both parts are joined with no separator, e.g. uid 42 with a null page gives
            // "42null".
            return "" + uid + page;
        }

        public Data() {
        }

        private Data(Parcel in) {
            uid = (Long) in.readValue(Long.class.getClassLoader());
            // Reads with Page's class loader, so Page must be a Parcelable whose CREATOR can
            // rebuild it; a null page written by writeParcelable reads back as null.
            page = in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(uid);
            dest.writeParcelable(page, flags);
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
}
