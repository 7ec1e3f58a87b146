/*
 * Packs a segment name, rank position, segment icon and a nested RankUserDTO into a Parcel and
 * rebuilds them on the other side through CREATOR.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MySegmentRankDTO implements Parcelable {


    // 段位
    public String segment;
    // 排名
    public int rankIndex;
    // 段位图标
    public String segmentIcon;
    // 用户信息
    public RankUserDTO userInfo;

    public MySegmentRankDTO() {
    }

    private MySegmentRankDTO(Parcel in) {
        this.segment = in.readString();
        this.rankIndex = in.readInt();
        this.segmentIcon = in.readString();
        // readParcelable needs the class loader of RankUserDTO to find its CREATOR; a null
        // userInfo written by writeParcelable comes back as null.
        this.userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.segment);
        dest.writeInt(this.rankIndex);
        dest.writeString(this.segmentIcon);
        // writeParcelable stores the nested object's class name before its own writeToParcel
        // output, so changes inside RankUserDTO do not alter the order of this class's fields.
        dest.writeParcelable(this.userInfo, flags);
    }

    public static final Creator<MySegmentRankDTO> CREATOR = new Creator<MySegmentRankDTO>() {
        @Override
        public MySegmentRankDTO createFromParcel(Parcel in) {
            return new MySegmentRankDTO(in);
        }

        @Override
        public MySegmentRankDTO[] newArray(int size) {
            return new MySegmentRankDTO[size];
        }
    };
}
