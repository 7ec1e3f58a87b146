/*
 * Carries the user's remaining draw count and the lottery id across an Android Parcel, the int
 * first and then the string.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 用户看到的抽奖活动信息
 */
@TypeKeepRef
public class UserGameLotteryDTO implements Parcelable{

    /**
     * 用户剩余的抽奖次数
     */
    public int lotteryNum;

    /**
     * 抽奖活动ID。
     */
    public String lotteryId;

    public UserGameLotteryDTO() {
    }

    /**
     * Reads lotteryNum before lotteryId to mirror writeToParcel. Reversing the two reads would
     * take the string from where the int was stored and garble both fields.
     */
    private UserGameLotteryDTO(Parcel in) {
        lotteryNum = in.readInt();
        lotteryId = in.readString();
    }

    public static final Creator<UserGameLotteryDTO> CREATOR = new Creator<UserGameLotteryDTO>() {
        @Override
        public UserGameLotteryDTO createFromParcel(Parcel in) {
            return new UserGameLotteryDTO(in);
        }

        @Override
        public UserGameLotteryDTO[] newArray(int size) {
            return new UserGameLotteryDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lotteryNum);
        dest.writeString(lotteryId);
    }
}
