/*
 * Describes one past season entry with season start and end times, rank position and achievement
 * text, and serializes it for Parcel transport. The private constructor and writeToParcel share
 * one fixed order: end time, rank, achievement, start time.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MyScoreRankHistoryItemDTO implements Parcelable {

    public long seasonEndTime;
    // 排名
    public int rankIndex;
    // 积分
    public String achievement;
    public long seasonStartTime;

    public MyScoreRankHistoryItemDTO() {
    }

    /**
     * Start time is read last, not next to end time, because writeToParcel writes it last; reading
     * the two longs together would shift every later read.
     */
    private MyScoreRankHistoryItemDTO(Parcel in) {
        this.seasonEndTime = in.readLong();
        this.rankIndex = in.readInt();
        this.achievement = in.readString();
        this.seasonStartTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seasonEndTime);
        dest.writeInt(this.rankIndex);
        dest.writeString(this.achievement);
        dest.writeLong(this.seasonStartTime);
    }

    public static final Creator<MyScoreRankHistoryItemDTO> CREATOR = new Creator<MyScoreRankHistoryItemDTO>() {
        @Override
        public MyScoreRankHistoryItemDTO createFromParcel(Parcel in) {
            return new MyScoreRankHistoryItemDTO(in);
        }

        @Override
        public MyScoreRankHistoryItemDTO[] newArray(int size) {
            return new MyScoreRankHistoryItemDTO[size];
        }
    };
}
