/*
 * Represents one entry of a player's ranking record, a long time value, an int index and a record
 * string, parcelled in that order.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 我的排名记录项
 */
@TypeKeepRef
public class MyRankRecordItemDTO implements Parcelable
{
    /**
     * 排名时间
     */
    public long rankTime;

    /**
     * 排名编号
     */
    public int rankIndex;

    /**
     * 排名记录
     */
    public String gameRecord;

    public MyRankRecordItemDTO()
    {

    }

    /**
     * Reads long, int, String in the same order writeToParcel writes them; rankTime must stay a
     * long read because eight bytes were written for it.
     */
    private MyRankRecordItemDTO(Parcel in)
    {
        this.rankTime = in.readLong();
        this.rankIndex = in.readInt();
        this.gameRecord = in.readString();
    }

    public static final Creator<MyRankRecordItemDTO> CREATOR = new Creator<MyRankRecordItemDTO>()
    {
        @Override
        public MyRankRecordItemDTO createFromParcel(Parcel source)
        {
            return new MyRankRecordItemDTO(source);
        }

        @Override
        public MyRankRecordItemDTO[] newArray(int size)
        {
            return new MyRankRecordItemDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * gameRecord may be null; Parcel writes a null marker and readString returns null on the other
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.rankTime);
        dest.writeInt(this.rankIndex);
        dest.writeString(this.gameRecord);
    }
}
