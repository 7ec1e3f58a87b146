/*
 * Request model for the voice token call, carrying a channel id and a role in Data. Data crosses a
 * Parcel field by field, so writeToParcel and the private Parcel constructor must keep the same
 * order.
 */
package com.selberix.wegame.core.game.api.model.wegame_im.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-im.voice.getToken[1.0.0]
 */
@ModelRef
public class GetTokenRequest extends NGRequest<GetTokenRequest.Data> {

    public GetTokenRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        // The path followed by the field values run together, e.g. channelId "c1" and role 2 give
        // "/api/wegame-im.voice.getToken?ver=1.0.0c12"; an unset field prints as "null".
        return "/api/wegame-im.voice.getToken?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public String channelId;
        public Integer role;

        public String toString() {
            return "" + channelId + role;
        }

        public Data() {
        }

        private Data(Parcel in) {
            channelId = in.readString();
            // readValue pairs with writeValue, which keeps a null role null on the receiving side.
            role = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeValue(role);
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
