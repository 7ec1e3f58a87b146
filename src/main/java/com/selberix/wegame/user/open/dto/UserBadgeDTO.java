/*
 * Parcelable flag that says whether a badge is shown, stored in the parcel as one int.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class UserBadgeDTO implements Parcelable {

    /**
     * 是否展示徽章
     */
    public boolean showBadge;

    public static final Creator<UserBadgeDTO> CREATOR = new Creator<UserBadgeDTO>() {
        @Override
        public UserBadgeDTO createFromParcel(Parcel in) {
            return new UserBadgeDTO(in);
        }

        @Override
        public UserBadgeDTO[] newArray(int size) {
            return new UserBadgeDTO[size];
        }
    };

    public UserBadgeDTO() {
    }

    private UserBadgeDTO(Parcel in) {
        // The flag is written as 1 or 0 and decoded with != 0, so false writes 0 and reads back as
        // false. A default-constructed instance starts with false.
        this.showBadge = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showBadge ? 1 : 0);
    }
}
