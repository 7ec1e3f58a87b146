/*
 * Parcels a game summary of twenty-one flat int and string fields with no nested objects.
 * writeToParcel writes them in declaration order, and the private constructor, called from
 * CREATOR, reads them in that same order. GameBriefListResult rebuilds lists of these objects
 * through CREATOR.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 
 * 游戏简介
 */
@TypeKeepRef
public class GameBriefDTO implements Parcelable {

	public String bottomEndColorHex;
	public int archievementRule;
	public int gameId;
	public int fightType;
	public int detail;
	public int goods;
	public String bigIconUrl;
	public String iconUrl;
	public String playUrl;
	public int gameDirection;
	public int season;
	public int testStatus;
	public String tag;
	public int share;
	public String backgroundUrl;
	public String gameCode;
	public String unit;
	public int players;
	public String gameName;
	public String bottomBeginColorHex;
	public int store;
	
    private GameBriefDTO(Parcel in) {
    	// Each read must match the type and position of the write at the same step in
    	// writeToParcel. A Parcel stores no field names, so adding a field on only one side shifts
    	// every later value; for example, gameId would receive fightType's value.
    	bottomEndColorHex = in.readString();
    	archievementRule = in.readInt();
    	gameId = in.readInt();
    	fightType = in.readInt();
    	detail = in.readInt();
    	goods = in.readInt();
    	bigIconUrl = in.readString();
    	iconUrl = in.readString();
    	playUrl = in.readString();
    	gameDirection = in.readInt();
    	season = in.readInt();
    	testStatus = in.readInt();
    	tag = in.readString();
    	share = in.readInt();
    	backgroundUrl = in.readString();
    	gameCode = in.readString();
    	unit = in.readString();
    	players = in.readInt();
    	gameName = in.readString();
    	bottomBeginColorHex = in.readString();
    	store = in.readInt();
    }
	
    public GameBriefDTO() {
		
	}
	
	public static final Creator<GameBriefDTO> CREATOR = new Creator<GameBriefDTO>() {

        @Override
        public GameBriefDTO createFromParcel(Parcel source) {
            return new GameBriefDTO(source);
        }

        @Override
        public GameBriefDTO[] newArray(int size) {
            return new GameBriefDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be added here and in the private constructor at the same position. Both
		// lists follow declaration order, so they can be checked line by line.
		dest.writeString(bottomEndColorHex);
		dest.writeInt(archievementRule);
		dest.writeInt(gameId);
		dest.writeInt(fightType);
		dest.writeInt(detail);
		dest.writeInt(goods);
		dest.writeString(bigIconUrl);
		dest.writeString(iconUrl);
		dest.writeString(playUrl);
		dest.writeInt(gameDirection);
		dest.writeInt(season);
		dest.writeInt(testStatus);
		dest.writeString(tag);
		dest.writeInt(share);
		dest.writeString(backgroundUrl);
		dest.writeString(gameCode);
		dest.writeString(unit);
		dest.writeInt(players);
		dest.writeString(gameName);
		dest.writeString(bottomBeginColorHex);
		dest.writeInt(store);
	}
	
}
