/*
 * Carries one gift message (send time, the sender's brief profile and text) and flattens it into
 * an Android Parcel and back. The Parcel constructor and writeToParcel must handle the three
 * fields in the same order.
 */
package com.selberix.wegame.gift.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

@TypeKeepRef
public class GiftMessageDTO implements Parcelable {

    public long sendTime;
    public UserBriefDTO userInfo;
    public String content;

    public GiftMessageDTO() {
    }

    /**
     * Reads sendTime, userInfo, then content, mirroring writeToParcel. Changing the order on only
     * one side makes every later field read the wrong bytes.
     */
    private GiftMessageDTO(Parcel in) {
        this.sendTime = in.readLong();
        // The UserBriefDTO class loader lets the nested parcelable be rebuilt. A null userInfo
        // written by writeParcelable reads back as null.
        this.userInfo = in.readParcelable(UserBriefDTO.class.getClassLoader());
        this.content = in.readString();
    }


    public static final Creator<GiftMessageDTO> CREATOR = new Creator<GiftMessageDTO>() {
        public GiftMessageDTO createFromParcel(Parcel source) {
            return new GiftMessageDTO(source);
        }

        public GiftMessageDTO[] newArray(int size) {
            return new GiftMessageDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sendTime);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.content);
    }
}
