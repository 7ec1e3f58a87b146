/*
 * Request model for the reportLocation call, whose only parameter is a UserLocationDTO. Data
 * writes the DTO with writeParcelable and reads it with readParcelable, so the DTO must be
 * Parcelable.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.user.open.dto.UserLocationDTO;

/**
 * @api wegame-user.user.reportLocation[1.0.0]
 */
@ModelRef
public class ReportLocationRequest extends NGRequest<ReportLocationRequest.Data> {

    public ReportLocationRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.user.reportLocation?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public UserLocationDTO userLocationDTO;

        public String toString() {
            // Relies on UserLocationDTO's own toString; a null location gives "null", so the
            // request string ends in "?ver=1.0.0null".
            return "" + userLocationDTO;
        }

        public Data() {
        }

        private Data(Parcel in) {
            // Uses the DTO's class loader so its CREATOR can be found; a null written on the other
            // side comes back as null.
            userLocationDTO = in.readParcelable(UserLocationDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(userLocationDTO, flags);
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
