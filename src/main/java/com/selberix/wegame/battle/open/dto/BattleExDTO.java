/*
 * Holds a battle's id, status and game details, plus three Long lists named winnerIds, loserIds
 * and tierIds, and moves them all through a Parcel. The scalar fields are written first, then the
 * three lists through writeList. CREATOR's private constructor reads them back in the same
 * sequence.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class BattleExDTO implements Parcelable {
    public String battleId;
    public int battleStatus;
    public String gameName;
    public String gameIconUrl;
    public int gameId;
    public List<Long> winnerIds = new ArrayList<>();
    public List<Long> loserIds = new ArrayList<>();
    public List<Long> tierIds = new ArrayList<>();

    public static final Creator<BattleExDTO> CREATOR = new Creator<BattleExDTO>() {
        public BattleExDTO createFromParcel(Parcel source) {
            return new BattleExDTO(source);
        }

        public BattleExDTO[] newArray(int size) {
            return new BattleExDTO[size];
        }
    };

    public BattleExDTO() {
    }

    private BattleExDTO(Parcel source) {
        battleId = source.readString();
        battleStatus = source.readInt();
        gameName = source.readString();
        gameIconUrl = source.readString();
        gameId = source.readInt();
        // The lists are read strictly in the order winners, losers, tiers. All three hold Longs,
        // so a swap would raise no error but would put every id in the wrong list. Each readList
        // appends to the empty list created by the field initialiser.
        source.readList(winnerIds, Long.class.getClassLoader());
        source.readList(loserIds, Long.class.getClassLoader());
        source.readList(tierIds, Long.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(battleId);
        dest.writeInt(battleStatus);
        dest.writeString(gameName);
        dest.writeString(gameIconUrl);
        dest.writeInt(gameId);
        dest.writeList(winnerIds);
        dest.writeList(loserIds);
        dest.writeList(tierIds);
    }
}
