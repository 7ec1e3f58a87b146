/*
 * Carries one rank record (a time, a rank position and a game record text) and moves it across
 * Android Parcels; writeToParcel and the private Parcel constructor must keep the same field
 * order, long then int then String.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MyRankRecordItemDTO implements Parcelable {

    public long rankTime;
    // 排名
    public int rankIndex;
    // 游戏记录
    public String gameRecord;

    public MyRankRecordItemDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so adding a field means
     * inserting it at the same position in both methods.
     */
    private MyRankRecordItemDTO(Parcel in) {
        this.rankTime = in.readLong();
        this.rankIndex = in.readInt();
        this.gameRecord = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rankTime);
        dest.writeInt(this.rankIndex);
        dest.writeString(this.gameRecord);
    }

    public static final Creator<MyRankRecordItemDTO> CREATOR = new Creator<MyRankRecordItemDTO>() {
        @Override
        public MyRankRecordItemDTO createFromParcel(Parcel in) {
            return new MyRankRecordItemDTO(in);
        }

        @Override
        public MyRankRecordItemDTO[] newArray(int size) {
            return new MyRankRecordItemDTO[size];
        }
    };
}
