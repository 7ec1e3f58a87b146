/*
 * Request model for the getBadge call, which sends no parameters; Data is empty, so the request's
 * toString gives just the path and version.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-user.user.getBadge[1.0.0]
 */
@ModelRef
public class GetBadgeRequest extends NGRequest<GetBadgeRequest.Data> {

    public GetBadgeRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.user.getBadge?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public String toString() {
            // Empty, so the request's toString is exactly
            // "/api/wegame-user.user.getBadge?ver=1.0.0".
            return "";
        }

        public Data() {
        }

        private Data(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
