/*
 * Request model for the getAd call: a Parcelable Data payload carrying only an ad id, wrapped in
 * an NGRequest whose constructor always creates that payload, so callers can set data.adId right
 * away.
 */
package com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetAdRequest extends NGRequest<GetAdRequest.Data> {

    public GetAdRequest() {
        data = new Data();
    }

    @Override
    public String toString(){
        // Appends adId directly after the fixed path with no separator, so adId 42 gives the path
        // followed by 42, and a null adId appends null.
        return "/api/wegame-mis.ad.getAd?ver=1.0.0" +data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Integer adId;

        @Override
        public String toString() {
            return "" + adId;
        }

        public Data() {
        }

        private Data(Parcel in) {
            adId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeInt unboxes the Integer adId, so adId must be set before the payload is
            // parceled.
            dest.writeInt(adId);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
