/*
 * Represents one segment rank list row (an icon, a nested RankUserDTO and a segment name) and
 * copies it to and from an Android Parcel.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SegmentRankListItemDTO implements Parcelable {

    // 段位图标
    public String segmentIcon;
    // 用户信息
    public RankUserDTO userInfo;
    // 用户段位信息
    public String segment;

    public SegmentRankListItemDTO() {
    }

    /**
     * The nested user sits between the two strings in the Parcel, so reads must follow icon, user,
     * segment exactly as writeToParcel writes them.
     */
    private SegmentRankListItemDTO(Parcel in) {
        this.segmentIcon = in.readString();
        this.userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
        this.segment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.segmentIcon);
        // Writes the user's class name and then its fields; a null userInfo is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.segment);
    }

    public static final Creator<SegmentRankListItemDTO> CREATOR = new Creator<SegmentRankListItemDTO>() {
        @Override
        public SegmentRankListItemDTO createFromParcel(Parcel in) {
            return new SegmentRankListItemDTO(in);
        }

        @Override
        public SegmentRankListItemDTO[] newArray(int size) {
            return new SegmentRankListItemDTO[size];
        }
    };
}
