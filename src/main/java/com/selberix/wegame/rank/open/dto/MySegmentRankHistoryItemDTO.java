/*
 * Holds one past season's segment result: rank position, season start and end times, segment icon
 * and segment name. writeToParcel and the private Parcel constructor walk these five fields in the
 * same order, so CREATOR can rebuild an equal object.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MySegmentRankHistoryItemDTO implements Parcelable {

    // 排名
    public int rankIndex;
    public long seasonStartTime;
    public long seasonEndTime;
    // 段位图标
    public String segmentIcon;
    // 段位
    public String segment;

    /**
     * Leaves numbers at 0 and strings at null until a caller fills the public fields.
     */
    public MySegmentRankHistoryItemDTO() {
    }

    private MySegmentRankHistoryItemDTO(Parcel in) {
        // The int comes first and two longs follow; a mismatch in type or order here would misread
        // every later value rather than fail cleanly.
        this.rankIndex = in.readInt();
        this.seasonStartTime = in.readLong();
        this.seasonEndTime = in.readLong();
        this.segmentIcon = in.readString();
        this.segment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rankIndex);
        dest.writeLong(this.seasonStartTime);
        dest.writeLong(this.seasonEndTime);
        dest.writeString(this.segmentIcon);
        dest.writeString(this.segment);
    }

    public static final Creator<MySegmentRankHistoryItemDTO> CREATOR = new Creator<MySegmentRankHistoryItemDTO>() {
        @Override
        public MySegmentRankHistoryItemDTO createFromParcel(Parcel in) {
            return new MySegmentRankHistoryItemDTO(in);
        }

        @Override
        public MySegmentRankHistoryItemDTO[] newArray(int size) {
            return new MySegmentRankHistoryItemDTO[size];
        }
    };
}
