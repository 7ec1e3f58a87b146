/*
 * Describes one battle (its id, game code, needWatch value, current user, player list and activity
 * events) and moves it through a Parcel. The two lists are written with writeList, which tags each
 * element so that readList can rebuild it with the class loader it is given. userInfo travels as a
 * nested Parcelable. The private constructor reads the fields in the same order writeToParcel
 * writes them.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class BattleDTO implements Parcelable {
    public List<BattleActivityEventInfoDTO> eventList = new ArrayList<>();
    public PlayerDTO userInfo;
    public String battleId;
    public List<PlayerDTO> playerList = new ArrayList<>();
    public String gameCode;
    public int needWatch;

    public static final Creator<BattleDTO> CREATOR = new Creator<BattleDTO>() {
        public BattleDTO createFromParcel(Parcel source) {
            return new BattleDTO(source);
        }

        public BattleDTO[] newArray(int size) {
            return new BattleDTO[size];
        }
    };

    public BattleDTO() {
    }

    private BattleDTO(Parcel source) {
        // readList appends to the list it is given, so eventList must already exist here; its
        // field initialiser makes sure it does.
        source.readList(eventList, BattleActivityEventInfoDTO.class.getClassLoader());
        userInfo = source.readParcelable(PlayerDTO.class.getClassLoader());
        battleId = source.readString();
        source.readList(playerList, PlayerDTO.class.getClassLoader());
        gameCode = source.readString();
        needWatch = source.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(eventList);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(battleId);
        dest.writeList(playerList);
        dest.writeString(gameCode);
        dest.writeInt(needWatch);
    }
}
