/*
 * Request model for fetching the logged-in user's info from a service ticket. Its Data holds the
 * ticket and a datagram string, parcelled in that order and joined into toString.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetLoginUserInfoByServiceTicketV2Request extends NGRequest<GetLoginUserInfoByServiceTicketV2Request.Data> {

    public GetLoginUserInfoByServiceTicketV2Request() {
        super();
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.account.getLoginUserInfoByServiceTicketV2?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String serviceTicket;
        public String datagram;

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            // Joined with no separator, and nulls print as "null". For example, ticket "t1" and a
            // null datagram give "t1null".
            return serviceTicket + datagram;
        }

        public Data() {
        }

        /**
         * Reads the two strings in the same order writeToParcel writes them, ticket first;
         * swapping either side would exchange the fields.
         */
        private Data(Parcel parcel) {
            this.serviceTicket = parcel.readString();
            this.datagram = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.serviceTicket);
            dest.writeString(this.datagram);
        }
    }
}
