/*
 * Carries a badge flag and an unclaimed-gift count across an Android Parcel. Both are written as
 * ints in that order and read back the same way.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 简单的奖品汇总
 */
@TypeKeepRef
public class PrizeSummaryDTO implements Parcelable {

    public boolean showBadge;

    /**
     * 未领取的礼包的数量
     */
    public int notReceiveCount;

    public PrizeSummaryDTO() {
    }

    private PrizeSummaryDTO(Parcel in) {
        // The boolean travels as an int. writeToParcel stores 1 for true and 0 for false, and any
        // nonzero value reads back as true.
        showBadge = in.readInt() != 0;
        notReceiveCount = in.readInt();
    }

    public static final Creator<PrizeSummaryDTO> CREATOR = new Creator<PrizeSummaryDTO>() {
        @Override
        public PrizeSummaryDTO createFromParcel(Parcel in) {
            return new PrizeSummaryDTO(in);
        }

        @Override
        public PrizeSummaryDTO[] newArray(int size) {
            return new PrizeSummaryDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showBadge ? 1 : 0);
        dest.writeInt(notReceiveCount);
    }
}
