/*
 * Holds one battle's game details (type, result, time, ids, name and icon) plus partners and
 * enemies as lists of UserDTO. writeToParcel writes the scalar fields and the two lists in one
 * fixed sequence, and the private constructor reached through CREATOR reads that sequence back
 * field by field.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class BattleGameDTO implements Parcelable {
    public int gameType;
    public int result;
    public String gameIconUrl;
    public List<UserDTO> partners = new ArrayList<>();
    public long battleTime;
    public String gameCode;
    public List<UserDTO> enemies = new ArrayList<>();
    public String battleId;
    public String gameName;
    public int gameId;

    public static final Creator<BattleGameDTO> CREATOR = new Creator<BattleGameDTO>() {
        public BattleGameDTO createFromParcel(Parcel source) {
            return new BattleGameDTO(source);
        }

        public BattleGameDTO[] newArray(int size) {
            return new BattleGameDTO[size];
        }
    };

    public BattleGameDTO() {
    }

    /**
     * The read order must follow writeToParcel exactly, including battleTime, a long that sits
     * between partners and gameCode. Reading it as an int would shift every field after it.
     */
    private BattleGameDTO(Parcel source) {
        gameType = source.readInt();
        result = source.readInt();
        gameIconUrl = source.readString();
        // Both lists start empty through their field initialisers, so readList can append to them,
        // and UserDTO's class loader lets it rebuild each element.
        source.readList(partners, UserDTO.class.getClassLoader());
        battleTime = source.readLong();
        gameCode = source.readString();
        source.readList(enemies, UserDTO.class.getClassLoader());
        battleId = source.readString();
        gameName = source.readString();
        gameId = source.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameType);
        dest.writeInt(result);
        dest.writeString(gameIconUrl);
        dest.writeList(partners);
        dest.writeLong(battleTime);
        dest.writeString(gameCode);
        dest.writeList(enemies);
        dest.writeString(battleId);
        dest.writeString(gameName);
        dest.writeInt(gameId);
    }
}
