/*
 * Holds the detail data for a single game, such as season figures, URLs, colour strings and
 * integer flags, and moves it through a Parcel as a flat run of ints and strings. The private
 * constructor and writeToParcel must visit the fields in identical order and with identical types.
 * That order follows the write calls, not the field declarations, which differ in one place.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SingleGameDetailResult implements Parcelable {
	public int testStatus;
	public int seasonRanking;
	public int detail;
	public int store;
	public int archievementRule;
	public int gameId;
	public int season;
	public String scoreUnit;
	public String playUrl;
	public int seasonBest;
	public String bigIconUrl;
	public int share;
	public int fightType;
	public String tag;
	public String unit;
	public String iconUrl;
	public String bottomBeginColorHex;
	public int goods;

	/**
	 * Declared before gameName but parcelled after it; readers and writers must share the parcel
	 * order, not this declaration order.
	 */
	public int gameDirection;

	public String gameName;
	public String gameCode;
	public String bottomEndColorHex;
	public int players;
	public String backgroundUrl;

	public static final Creator<SingleGameDetailResult> CREATOR = new Creator<SingleGameDetailResult>() {

		@Override
		public SingleGameDetailResult createFromParcel(Parcel source) {
			return create(source);
		}

		@Override
		public SingleGameDetailResult[] newArray(int size) {
			return createArray(size);
		}

		public SingleGameDetailResult create(final Parcel in) {
			return new SingleGameDetailResult(in);
		}

		public SingleGameDetailResult[] createArray(final int size) {
			return new SingleGameDetailResult[size];
		}
	};

	public SingleGameDetailResult() {
	}

	/**
	 * Reads back all 24 values in write order; correctness rests entirely on matching position and
	 * type, since nothing in the Parcel identifies which field a slot belongs to.
	 */
	private SingleGameDetailResult(final Parcel in) {
		testStatus = in.readInt();
		seasonRanking = in.readInt();
		detail = in.readInt();
		store = in.readInt();
		archievementRule = in.readInt();
		gameId = in.readInt();
		season = in.readInt();
		scoreUnit = in.readString();
		playUrl = in.readString();
		seasonBest = in.readInt();
		bigIconUrl = in.readString();
		share = in.readInt();
		fightType = in.readInt();
		tag = in.readString();
		unit = in.readString();
		iconUrl = in.readString();
		bottomBeginColorHex = in.readString();
		goods = in.readInt();
		// gameName comes before gameDirection here, matching the writes; swapping these two lines
		// alone would misalign every remaining field.
		gameName = in.readString();
		gameDirection = in.readInt();
		gameCode = in.readString();
		bottomEndColorHex = in.readString();
		players = in.readInt();
		backgroundUrl = in.readString();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.testStatus);
		dest.writeInt(this.seasonRanking);
		dest.writeInt(this.detail);
		dest.writeInt(this.store);
		dest.writeInt(this.archievementRule);
		dest.writeInt(this.gameId);
		dest.writeInt(this.season);
		dest.writeString(this.scoreUnit);
		dest.writeString(this.playUrl);
		dest.writeInt(this.seasonBest);
		dest.writeString(this.bigIconUrl);
		dest.writeInt(this.share);
		dest.writeInt(this.fightType);
		dest.writeString(this.tag);
		dest.writeString(this.unit);
		dest.writeString(this.iconUrl);
		dest.writeString(this.bottomBeginColorHex);
		dest.writeInt(this.goods);
		dest.writeString(this.gameName);
		dest.writeInt(this.gameDirection);
		dest.writeString(this.gameCode);
		dest.writeString(this.bottomEndColorHex);
		dest.writeInt(this.players);
		dest.writeString(this.backgroundUrl);
	}
}
