/*
 * Parcels a battle as gameCode, the playerList of Player entries, a separate userInfo Player and
 * battleId, written and read in that order. Both constructors create playerList, so a new or
 * unparcelled Battle never starts with a null list.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战对象
 * 
 */
@TypeKeepRef
public class Battle implements Parcelable {

	public String gameCode;
	public List<Player> playerList;
	public Player userInfo;
	public String battleId;
	
	private Battle(Parcel in) {
		playerList = new ArrayList<Player>();
		gameCode = in.readString();
		// readList appends into the list created above, so that list must exist before this read,
		// and the Player class loader rebuilds each entry.
		in.readList(playerList, Player.class.getClassLoader());
		userInfo = in.readParcelable(Player.class.getClassLoader());
		battleId = in.readString();
	}
	
	public Battle() {
        playerList = new ArrayList<Player>();
	}

	public static final Creator<Battle> CREATOR = new Creator<Battle>() {

		@Override
		public Battle createFromParcel(Parcel source) {
			return new Battle(source);
		}

		@Override
		public Battle[] newArray(int size) {
			return new Battle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameCode);
        dest.writeList(playerList);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(battleId);
	}
	
}
