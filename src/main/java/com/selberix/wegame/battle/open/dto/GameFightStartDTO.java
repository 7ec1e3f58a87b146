/*
 * Carries a battle start notice through a Parcel: the battle id, the user's uid and the game id,
 * in string, long, int order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 比赛开始
 */
@TypeKeepRef
public class GameFightStartDTO implements Parcelable {

    public String battleId;

    public long uid;

    public int gameId;

    public GameFightStartDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The default constructor leaves battleId null and both numbers at 0. writeString still
        // handles the null, so an unfilled object parcels and unparcels without error.
        parcel.writeString(this.battleId);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.gameId);
    }

    private GameFightStartDTO(Parcel parcel) {
        this.battleId = parcel.readString();
        this.uid = parcel.readLong();
        this.gameId = parcel.readInt();
    }

    public static final Creator<GameFightStartDTO> CREATOR = new Creator<GameFightStartDTO>() {
        @Override
        public GameFightStartDTO createFromParcel(Parcel parcel) {
            return new GameFightStartDTO(parcel);
        }

        @Override
        public GameFightStartDTO[] newArray(int size) {
            return new GameFightStartDTO[size];
        }
    };

}
