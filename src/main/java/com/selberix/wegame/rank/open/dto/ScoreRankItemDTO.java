/*
 * Pairs an achievement text with a nested RankUserDTO for one score-rank row and serializes both
 * through a Parcel.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ScoreRankItemDTO implements Parcelable {

    // 排名用户信息
    public RankUserDTO userInfo;
    // 达成
    public String achievement;

    public ScoreRankItemDTO() {
    }

    /**
     * Achievement is read first and the user object second, matching writeToParcel; the
     * RankUserDTO class loader lets readParcelable resolve the nested CREATOR.
     */
    private ScoreRankItemDTO(Parcel in) {
        this.achievement = in.readString();
        this.userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.achievement);
        // flags pass straight through to the nested object's writeToParcel.
        dest.writeParcelable(this.userInfo, flags);
    }

    public static final Creator<ScoreRankItemDTO> CREATOR = new Creator<ScoreRankItemDTO>() {
        @Override
        public ScoreRankItemDTO createFromParcel(Parcel in) {
            return new ScoreRankItemDTO(in);
        }

        @Override
        public ScoreRankItemDTO[] newArray(int size) {
            return new ScoreRankItemDTO[size];
        }
    };
}
