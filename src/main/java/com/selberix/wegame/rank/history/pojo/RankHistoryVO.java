/*
 * Holds one rank-history entry and lets it travel through an Android Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: icon, end time, start
 * time, rank, then content. Changing one side's order without the other would silently shift
 * values into the wrong fields. CREATOR is what Parcelable readers call to rebuild instances and
 * arrays.
 */
package com.selberix.wegame.rank.history.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排位历史数据信息
 */
public class RankHistoryVO implements Parcelable {

    // 图标地址（用以显示段位勋章）
    public String segmentIcon;

    // 排名
    public int rankIndex;

    // 内容描述
    public String content;

    // 赛季开始时间
    public long seasonStartTime;

    // 赛季结束时间
    public long seasonEndTime;


    public RankHistoryVO() {
    }

    protected RankHistoryVO(Parcel in) {
        segmentIcon = in.readString();
        seasonEndTime = in.readLong();
        seasonStartTime = in.readLong();
        rankIndex = in.readInt();
        content = in.readString();
    }

    public static final Creator<RankHistoryVO> CREATOR = new Creator<RankHistoryVO>() {
        @Override
        public RankHistoryVO createFromParcel(Parcel in) {
            return new RankHistoryVO(in);
        }

        @Override
        public RankHistoryVO[] newArray(int size) {
            return new RankHistoryVO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(segmentIcon);
        parcel.writeLong(seasonEndTime);
        parcel.writeLong(seasonStartTime);
        parcel.writeInt(rankIndex);
        parcel.writeString(content);
    }
}
