/*
 * Carries a battle exception report through a Parcel: a description, the battle id, the game id, a
 * numeric code and the user's uid. The two strings come first, then the two ints, then the long,
 * and reading uses the same order as writing.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 比赛出现异常
 */
@TypeKeepRef
public class GameFightExceptionDTO implements Parcelable {

    public String desc;

    public String battleId;

    public int gameId;

    /**
     * No set of codes is defined here, so the value is copied as given.
     */
    public int code;

    public long uid;

    public GameFightExceptionDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.desc);
        parcel.writeString(this.battleId);
        parcel.writeInt(this.gameId);
        parcel.writeInt(this.code);
        parcel.writeLong(this.uid);
    }

    private GameFightExceptionDTO(Parcel parcel) {
        this.desc = parcel.readString();
        this.battleId = parcel.readString();
        this.gameId = parcel.readInt();
        this.code = parcel.readInt();
        this.uid = parcel.readLong();
    }

    public static final Creator<GameFightExceptionDTO> CREATOR = new Creator<GameFightExceptionDTO>() {
        @Override
        public GameFightExceptionDTO createFromParcel(Parcel parcel) {
            return new GameFightExceptionDTO(parcel);
        }

        @Override
        public GameFightExceptionDTO[] newArray(int size) {
            return new GameFightExceptionDTO[size];
        }
    };

}
