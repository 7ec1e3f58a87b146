/*
 * Carries a lottery id and the user's hit count across an Android Parcel, writing the string and
 * then the int, and reading them back in that same sequence.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 抽奖活动获奖结果
 */
@TypeKeepRef
public class GameLotteryHitInfoDTO implements Parcelable {

    /**
     * 抽奖活动id
     */
    public String lotteryId;

    /**
     * 用户中奖次数
     */
    public int lotteryHitNum;

    public GameLotteryHitInfoDTO() {
    }

    private GameLotteryHitInfoDTO(Parcel in) {
        lotteryId = in.readString();
        lotteryHitNum = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild one instance from a parcel, and newArray to
     * allocate a typed array, for example when a list of these is unparcelled.
     */
    public static final Creator<GameLotteryHitInfoDTO> CREATOR = new Creator<GameLotteryHitInfoDTO>() {
        @Override
        public GameLotteryHitInfoDTO createFromParcel(Parcel in) {
            return new GameLotteryHitInfoDTO(in);
        }

        @Override
        public GameLotteryHitInfoDTO[] newArray(int size) {
            return new GameLotteryHitInfoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lotteryId);
        dest.writeInt(lotteryHitNum);
    }
}
