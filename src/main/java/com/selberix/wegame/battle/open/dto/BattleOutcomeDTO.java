/*
 * Holds a battle outcome: game id and code, winUid, a list of BattlerDTO entries and a
 * BattleRewardDTO. The list goes through writeList and readList, and the reward is nested as a
 * Parcelable inside the same parcel. The reward may be null, because writeParcelable records a
 * null marker and readParcelable then returns null.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class BattleOutcomeDTO implements Parcelable {
    public int gameId;
    public List<BattlerDTO> cattlerList = new ArrayList<BattlerDTO>();
    public BattleRewardDTO reward;
    public long winUid;
    public String gameCode;

    public static final Creator<BattleOutcomeDTO> CREATOR = new Creator<BattleOutcomeDTO>() {
        public BattleOutcomeDTO createFromParcel(Parcel source) {
            return new BattleOutcomeDTO(source);
        }

        public BattleOutcomeDTO[] newArray(int size) {
            return new BattleOutcomeDTO[size];
        }
    };

    public BattleOutcomeDTO() {
    }

    /**
     * winUid is read with readLong to match writeLong. The reads must stay in writeToParcel's
     * order: gameId, list, reward, winUid, gameCode.
     */
    private BattleOutcomeDTO(Parcel source) {
        gameId = source.readInt();
        source.readList(cattlerList, BattlerDTO.class.getClassLoader());
        reward = source.readParcelable(BattleRewardDTO.class.getClassLoader());
        winUid = source.readLong();
        gameCode = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeList(cattlerList);
        dest.writeParcelable(reward, flags);
        dest.writeLong(winUid);
        dest.writeString(gameCode);
    }
}
