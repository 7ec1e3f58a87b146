/*
 * Pairs a prize detail with the uid of the user it was awarded to, so CouponManager can check who
 * owns it before showing it. CouponManager stores it as JSON, and it can also be written to a
 * Parcel. The status constants are the values CouponManager compares against the detail's status
 * field.
 */
package com.selberix.wegame.core.coupons;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.welfare.open.dto.PrizeDetailDTO;

public class PrizeDetailInfo implements Parcelable {

    public static final int STATUS_NO_GET = 1;
    public static final int STATUS_HAS_GET = 5;
    public static final int STATUS_EXPIRE = 9;
    /**
     * 领取奖品用户的uid
     */
    public long uid;
    public PrizeDetailDTO prizeDetailDTO;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, uid then detail, must match the read order in the Parcel constructor,
        // or fields are read back wrongly.
        dest.writeLong(this.uid);
        dest.writeParcelable(this.prizeDetailDTO, flags);
    }

    public PrizeDetailInfo() {
    }

    protected PrizeDetailInfo(Parcel in) {
        this.uid = in.readLong();
        this.prizeDetailDTO = in.readParcelable(PrizeDetailDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<PrizeDetailInfo> CREATOR = new Parcelable.Creator<PrizeDetailInfo>() {
        @Override
        public PrizeDetailInfo createFromParcel(Parcel source) {
            return new PrizeDetailInfo(source);
        }

        @Override
        public PrizeDetailInfo[] newArray(int size) {
            return new PrizeDetailInfo[size];
        }
    };
}
