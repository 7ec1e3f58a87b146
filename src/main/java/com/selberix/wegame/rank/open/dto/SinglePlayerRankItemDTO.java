/*
 * Holds a game record text and a user for one single-player rank row and sends both through a
 * Parcel. Its user field uses the RankUserDTO from the game.open.dto package, not the one declared
 * beside this class.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SinglePlayerRankItemDTO implements Parcelable {

    // 游戏记录
    public String gameRecord;
    // 排名用户信息
    public com.selberix.wegame.game.open.dto.RankUserDTO userInfo;

    public SinglePlayerRankItemDTO() {
    }

    private SinglePlayerRankItemDTO(Parcel in) {
        this.gameRecord = in.readString();
        // The loader comes from the same game.open.dto RankUserDTO that the field declares, so
        // readParcelable can find that class's CREATOR.
        this.userInfo = in.readParcelable(com.selberix.wegame.game.open.dto.RankUserDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameRecord);
        dest.writeParcelable(this.userInfo, flags);
    }

    public static final Creator<SinglePlayerRankItemDTO> CREATOR = new Creator<SinglePlayerRankItemDTO>() {
        @Override
        public SinglePlayerRankItemDTO createFromParcel(Parcel in) {
            return new SinglePlayerRankItemDTO(in);
        }

        @Override
        public SinglePlayerRankItemDTO[] newArray(int size) {
            return new SinglePlayerRankItemDTO[size];
        }
    };
}
