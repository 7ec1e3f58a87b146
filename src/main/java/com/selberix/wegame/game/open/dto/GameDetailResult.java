/*
 * Parcels a game's details: mostly the same flat int and string fields as GameBriefDTO, plus
 * seasonRanking and a nested SegmentDTO, in an order of its own. writeToParcel and the private
 * constructor used by CREATOR follow that order step by step.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.battle.open.dto.SegmentDTO;

/**
 * 
 * 游戏详情Result
 */
@TypeKeepRef
public class GameDetailResult implements Parcelable {
	
	public int players;
	public String backgroundUrl;
	public String iconUrl;
	public int share;
	public int season;
	public String gameCode;
	public int goods;
	public String unit;
	public SegmentDTO segment;
	public int archievementRule;
	public String playUrl;
	public String gameName;
	public int seasonRanking;
	public String tag;
	public String bottomBeginColorHex;
	public String bottomEndColorHex;
	public String bigIconUrl;
	public int detail;
	public int gameId;
	public int store;
	public int gameDirection;
	public int testStatus;
	public int fightType;
	
	private GameDetailResult(Parcel in) {
		players = in.readInt();
		backgroundUrl = in.readString();
		iconUrl = in.readString();
		share = in.readInt();
		season = in.readInt();
		gameCode = in.readString();
		goods = in.readInt();
		unit = in.readString();
		// The SegmentDTO is rebuilt with its own class loader. A null segment written by
		// writeParcelable reads back as null, and the reads after it stay aligned.
		segment = in.readParcelable(SegmentDTO.class.getClassLoader());
		archievementRule = in.readInt();
		playUrl = in.readString();
		gameName = in.readString();
		seasonRanking = in.readInt();
		tag = in.readString();
		bottomBeginColorHex = in.readString();
		bottomEndColorHex = in.readString();
		bigIconUrl = in.readString();
		detail = in.readInt();
		gameId = in.readInt();
		store = in.readInt();
		gameDirection = in.readInt();
		testStatus = in.readInt();
		fightType = in.readInt();
	}

	/**
	 * Every field keeps its Java default here: ints are 0, and strings and segment are null.
	 * writeToParcel writes those nulls without trouble.
	 */
	public GameDetailResult() {

	}

	public static final Creator<GameDetailResult> CREATOR = new Creator<GameDetailResult>() {
		@Override
		public GameDetailResult createFromParcel(Parcel source) {
			return new GameDetailResult(source);
		}

		@Override
		public GameDetailResult[] newArray(int size) {
			return new GameDetailResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from GameBriefDTO even for the fields the two classes share, so code
		// copied between them must be reordered. A Parcel has no field names, and a shift at any
		// step misreads every value after it.
		dest.writeInt(players);
		dest.writeString(backgroundUrl);
		dest.writeString(iconUrl);
		dest.writeInt(share);
		dest.writeInt(season);
		dest.writeString(gameCode);
		dest.writeInt(goods);
		dest.writeString(unit);
		dest.writeParcelable(segment, flags);
		dest.writeInt(archievementRule);
		dest.writeString(playUrl);
		dest.writeString(gameName);
		dest.writeInt(seasonRanking);
		dest.writeString(tag);
		dest.writeString(bottomBeginColorHex);
		dest.writeString(bottomEndColorHex);
		dest.writeString(bigIconUrl);
		dest.writeInt(detail);
		dest.writeInt(gameId);
		dest.writeInt(store);
		dest.writeInt(gameDirection);
		dest.writeInt(testStatus);
		dest.writeInt(fightType);
	}

}
