/*
 * Describes one past season entry: the rank index, the season's start and end times and a segment
 * string. They move through Parcel as int, long, long, String, with the end time placed before the
 * start time.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MySegmentRankHistoryItemDTO implements Parcelable
{
    /**
     * 排名编号
     */
    public int rankIndex;

    /**
     * 赛季结束时间
     */
    public long seasonEndTime;

    /**
     * 赛季开始时间
     */
    public long seasonStartTime;

    /**
     * 等级段
     */
    public String segment;

    public MySegmentRankHistoryItemDTO()
    {

    }

    /**
     * The end time is read before the start time because writeToParcel writes seasonEndTime first;
     * since both are longs, reversing only one side would swap the two times without any error.
     */
    private MySegmentRankHistoryItemDTO(Parcel in)
    {
        this.rankIndex = in.readInt();
        this.seasonEndTime = in.readLong();
        this.seasonStartTime = in.readLong();
        this.segment = in.readString();
    }

    public static final Creator<MySegmentRankHistoryItemDTO> CREATOR = new Creator<MySegmentRankHistoryItemDTO>()
    {
        @Override
        public MySegmentRankHistoryItemDTO createFromParcel(Parcel source)
        {
            return new MySegmentRankHistoryItemDTO(source);
        }

        @Override
        public MySegmentRankHistoryItemDTO[] newArray(int size)
        {
            return new MySegmentRankHistoryItemDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Keep this order identical to the Parcel constructor; the sequence of these calls, not the
     * order of the field declarations, defines the wire layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.rankIndex);
        dest.writeLong(this.seasonEndTime);
        dest.writeLong(this.seasonStartTime);
        dest.writeString(this.segment);
    }
}
