/*
 * Holds a user's rank position and achievement text and flattens them into a Parcel through
 * writeToParcel, with CREATOR rebuilding them on the reading side.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class MyScoreRankDTO implements Parcelable {

    // 达成
    public String achievement;
    // 排名
    public int rankIndex;

    public MyScoreRankDTO() {
    }

    /**
     * Parcel order is rankIndex then achievement, unlike the field declaration order; only this
     * read/write order counts, so both methods must change together.
     */
    private MyScoreRankDTO(Parcel in) {
        this.rankIndex = in.readInt();
        this.achievement = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rankIndex);
        dest.writeString(this.achievement);
    }

    public static final Creator<MyScoreRankDTO> CREATOR = new Creator<MyScoreRankDTO>() {
        @Override
        public MyScoreRankDTO createFromParcel(Parcel in) {
            return new MyScoreRankDTO(in);
        }

        @Override
        public MyScoreRankDTO[] newArray(int size) {
            return new MyScoreRankDTO[size];
        }
    };
}
