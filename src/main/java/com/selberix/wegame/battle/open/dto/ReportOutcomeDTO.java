/*
 * Moves three int values through a Parcel: writeToParcel emits result, resultType and groupId in
 * that order, and the private constructor reached through CREATOR reads them back in the same
 * order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ReportOutcomeDTO implements Parcelable {

    public static final Creator<ReportOutcomeDTO> CREATOR = new Creator<ReportOutcomeDTO>() {
        @Override
        public ReportOutcomeDTO createFromParcel(Parcel source) {
            return new ReportOutcomeDTO(source);
        }

        @Override
        public ReportOutcomeDTO[] newArray(int size) {
            return new ReportOutcomeDTO[size];
        }
    };

    public int result;
    public int resultType;
    public int groupId;

    /**
     * Leaves all three fields at 0 until the caller assigns them.
     */
    public ReportOutcomeDTO() {

    }

    private ReportOutcomeDTO(Parcel in) {
        result = in.readInt();
        resultType = in.readInt();
        groupId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are packed into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(resultType);
        dest.writeInt(groupId);
    }
}
