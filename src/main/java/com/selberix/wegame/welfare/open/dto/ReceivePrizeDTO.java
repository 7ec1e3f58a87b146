/*
 * Carries the message of a prize-claim result across an Android Parcel as a single string.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 领取结果
 */
@TypeKeepRef
public class ReceivePrizeDTO implements Parcelable {
    public String message;

    public ReceivePrizeDTO() {
    }

    /**
     * With one field there is no order to keep. The Parcel string methods write and read back a
     * null message as null.
     */
    private ReceivePrizeDTO(Parcel in) {
        message = in.readString();
    }

    public static final Creator<ReceivePrizeDTO> CREATOR = new Creator<ReceivePrizeDTO>() {
        @Override
        public ReceivePrizeDTO createFromParcel(Parcel in) {
            return new ReceivePrizeDTO(in);
        }

        @Override
        public ReceivePrizeDTO[] newArray(int size) {
            return new ReceivePrizeDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
