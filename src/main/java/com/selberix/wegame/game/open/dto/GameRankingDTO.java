/*
 * Holds a ranking position together with its ranking type and parcels the two ints in a fixed
 * order.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 游戏排名信息
 */
@TypeKeepRef
public class GameRankingDTO implements Parcelable
{
    /**
     * 排名
     */
    public int ranking;

    /**
     * 排行类型
     */
    public int scoreRankType;

    public GameRankingDTO()
    {

    }

    /**
     * ranking is read first and scoreRankType second; swapping either line alone would silently
     * exchange the two values, since both are ints and Parcel cannot detect the mismatch.
     */
    private GameRankingDTO(Parcel in)
    {
        this.ranking = in.readInt();
        this.scoreRankType = in.readInt();
    }

    public static final Creator<GameRankingDTO> CREATOR = new Creator<GameRankingDTO>()
    {
        @Override
        public GameRankingDTO createFromParcel(Parcel source)
        {
            return new GameRankingDTO(source);
        }

        @Override
        public GameRankingDTO[] newArray(int size)
        {
            return new GameRankingDTO[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes ranking, then scoreRankType; for example, 3 then 1 is read back by the constructor as
     * ranking 3 with type 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.ranking);
        dest.writeInt(this.scoreRankType);
    }
}
