/*
 * Stores one past season's single-player result (rank position, season start and end, and a game
 * record text) and moves it through Android Parcels using CREATOR.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MySinglePlayerRankHistoryItemDTO implements Parcelable {

    // 排名
    public int rankIndex;
    public long seasonStartTime;
    public long seasonEndTime;
    // 游戏记录
    public String gameRecord;

    /**
     * With this public constructor every field starts at its default, 0 for numbers and null for
     * gameRecord, which writeString accepts.
     */
    public MySinglePlayerRankHistoryItemDTO() {
    }

    /**
     * Mirrors writeToParcel: int, long, long, String; the two longs are read start first, then
     * end, matching the write.
     */
    private MySinglePlayerRankHistoryItemDTO(Parcel in) {
        this.rankIndex = in.readInt();
        this.seasonStartTime = in.readLong();
        this.seasonEndTime = in.readLong();
        this.gameRecord = in.readString();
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
        dest.writeString(this.gameRecord);
    }

    public static final Creator<MySinglePlayerRankHistoryItemDTO> CREATOR = new Creator<MySinglePlayerRankHistoryItemDTO>() {
        @Override
        public MySinglePlayerRankHistoryItemDTO createFromParcel(Parcel in) {
            return new MySinglePlayerRankHistoryItemDTO(in);
        }

        @Override
        public MySinglePlayerRankHistoryItemDTO[] newArray(int size) {
            return new MySinglePlayerRankHistoryItemDTO[size];
        }
    };
}
