/*
 * Parcelable model for one ranking entry: its position, segment icon URL, user and display text.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them (int,
 * string, parcelable, string), so the two must change together.
 */
package com.selberix.wegame.rank.battle.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.rank.open.dto.RankUserDTO;

public class CommonRankVO implements Parcelable {

    public static final Creator<CommonRankVO> CREATOR = new Creator<CommonRankVO>() {
        @Override
        public CommonRankVO createFromParcel(Parcel parcel) {
            return new CommonRankVO(parcel);
        }


        @Override
        public CommonRankVO[] newArray(int size) {
            return new CommonRankVO[size];
        }
    };

    public int rank;
    public String segmentIcon;
    public RankUserDTO userInfo;
    public String content;

    public CommonRankVO() {
    }

    protected CommonRankVO(Parcel in) {
        rank = in.readInt();
        segmentIcon = in.readString();
        // RankUserDTO's class loader is used, so RankUserDTO must itself be Parcelable; a null
        // written by writeParcelable reads back as null.
        userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(rank);
        out.writeString(segmentIcon);
        out.writeParcelable(userInfo, flags);
        out.writeString(content);
    }
}
