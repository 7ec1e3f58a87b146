/*
 * Carries a game id, an activity id, a chosen field id, the user's uid and voice and IM flags
 * through a Parcel. The flags are plain ints, so any value the caller sets is carried unchanged.
 * Fields are written and read in declaration order, and uid is the only long.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 比赛匹配请求DTO
 */
@TypeKeepRef
public class FightRequestDTO implements Parcelable {

    public int gameId;
    /**
     * 赛事活动ID编码
     */
    public int activityId;

    /**
     * 用户UID
     */
    public long uid;

    /**
     * This flag is stored as an int, not a boolean, and the code sets no limit on its values.
     */
    public int hasVoice;

    public int hasIM;

    /**
     * 用户选择的游戏场次
     */
    public int fieldId;

    public FightRequestDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.gameId);
        parcel.writeInt(this.activityId);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.hasVoice);
        parcel.writeInt(this.hasIM);
        parcel.writeInt(this.fieldId);
    }

    private FightRequestDTO(Parcel parcel) {
        this.gameId = parcel.readInt();
        this.activityId = parcel.readInt();
        this.uid = parcel.readLong();
        this.hasVoice = parcel.readInt();
        this.hasIM = parcel.readInt();
        this.fieldId = parcel.readInt();
    }

    public static final Creator<FightRequestDTO> CREATOR = new Creator<FightRequestDTO>() {
        @Override
        public FightRequestDTO createFromParcel(Parcel parcel) {
            return new FightRequestDTO(parcel);
        }

        @Override
        public FightRequestDTO[] newArray(int size) {
            return new FightRequestDTO[size];
        }
    };

}
