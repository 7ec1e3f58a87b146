/*
 * Holds a second form of the single-game detail data: it keeps the flat strings and ints but
 * carries the season figures as two nested Parcelable objects, ranking and bestScore. Reading and
 * writing go field by field in one shared order. The nested objects are written with
 * writeParcelable, so their class name travels with them and they are rebuilt through their own
 * CREATOR.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SingleGameDetailV2Result implements Parcelable {
	public int gameDirection;
	public String iconUrl;
	public int store;
	public int goods;
	public String gameName;
	public int gameId;
	public int testStatus;
	public int detail;
	public int archievementRule;
	public String playUrl;
	public int players;
	public String bottomEndColorHex;
	/**
	 * Nested Parcelable that may be null; writeParcelable records a null and readParcelable
	 * returns it as null.
	 */
	public GameRankingDTO ranking;
	public int fightType;
	public String unit;
	public String bottomBeginColorHex;
	public String bigIconUrl;
	public String tag;
	public String gameCode;
	public int season;
	public String backgroundUrl;
	public BestScoreDTO bestScore;
	public int share;

	public static final Creator<SingleGameDetailV2Result> CREATOR = new Creator<SingleGameDetailV2Result>() {

		@Override
		public SingleGameDetailV2Result createFromParcel(Parcel source) {
			return create(source);
		}

		@Override
		public SingleGameDetailV2Result[] newArray(int size) {
			return createArray(size);
		}

		public SingleGameDetailV2Result create(final Parcel in) {
			return new SingleGameDetailV2Result(in);
		}

		public SingleGameDetailV2Result[] createArray(final int size) {
			return new SingleGameDetailV2Result[size];
		}
	};

	public SingleGameDetailV2Result() {
	}

	/**
	 * Order must mirror writeToParcel exactly, including where the two nested objects sit: ranking
	 * is the 13th of 23 values and bestScore the 22nd.
	 */
	private SingleGameDetailV2Result(final Parcel in) {
		gameDirection = in.readInt();
		iconUrl = in.readString();
		store = in.readInt();
		goods = in.readInt();
		gameName = in.readString();
		gameId = in.readInt();
		testStatus = in.readInt();
		detail = in.readInt();
		archievementRule = in.readInt();
		playUrl = in.readString();
		players = in.readInt();
		bottomEndColorHex = in.readString();
		// Passes GameRankingDTO's class loader so the class name stored by writeParcelable can be
		// loaded when the object is rebuilt.
		ranking = in.readParcelable(GameRankingDTO.class.getClassLoader());
		fightType = in.readInt();
		unit = in.readString();
		bottomBeginColorHex = in.readString();
		bigIconUrl = in.readString();
		tag = in.readString();
		gameCode = in.readString();
		season = in.readInt();
		backgroundUrl = in.readString();
		bestScore = in.readParcelable(BestScoreDTO.class.getClassLoader());
		share = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.gameDirection);
		dest.writeString(this.iconUrl);
		dest.writeInt(this.store);
		dest.writeInt(this.goods);
		dest.writeString(this.gameName);
		dest.writeInt(this.gameId);
		dest.writeInt(this.testStatus);
		dest.writeInt(this.detail);
		dest.writeInt(this.archievementRule);
		dest.writeString(this.playUrl);
		dest.writeInt(this.players);
		dest.writeString(this.bottomEndColorHex);
		// flags is handed on to the nested object's writeToParcel so it sees the same write
		// context as the outer object.
		dest.writeParcelable(this.ranking, flags);
		dest.writeInt(this.fightType);
		dest.writeString(this.unit);
		dest.writeString(this.bottomBeginColorHex);
		dest.writeString(this.bigIconUrl);
		dest.writeString(this.tag);
		dest.writeString(this.gameCode);
		dest.writeInt(this.season);
		dest.writeString(this.backgroundUrl);
		dest.writeParcelable(this.bestScore, flags);
		dest.writeInt(this.share);
	}
}
