/*
 * Request model for the upgrade mission call. It carries an empty Data body, and its toString
 * gives the endpoint path and version followed by the body's text.
 */
package com.selberix.wegame.business.appupgrade.api.model.wegame_mis.config.appupgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class GetUpgradeMissionRequest extends NGRequest<GetUpgradeMissionRequest.Data> {

    public GetUpgradeMissionRequest() {
        this.data = new GetUpgradeMissionRequest.Data();
    }

    @Override
    public String toString() {
        // Data.toString returns empty text, so this returns exactly the path and version string
        // that the service interface posts to.
        return "/api/wegame-mis.config.appupgrade.getUpgradeMission?ver=1.0.0" + this.data.toString();
    }

    /**
     * Data has no fields: parceling writes nothing, and CREATOR rebuilds an empty instance from
     * any parcel.
     */
    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        @Override
        public String toString() {
            return "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        private Data(Parcel in) {
        }

        public static final Creator<GetUpgradeMissionRequest.Data> CREATOR = new Creator<GetUpgradeMissionRequest.Data>() {
            public GetUpgradeMissionRequest.Data createFromParcel(Parcel in) {
                return new GetUpgradeMissionRequest.Data(in);
            }

            public GetUpgradeMissionRequest.Data[] newArray(int size) {
                return new GetUpgradeMissionRequest.Data[size];
            }
        };
    }
}
