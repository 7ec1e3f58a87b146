/*
 * Holds one row of a single-player ranking list, made up of a game record string, the ranked user
 * and the rank position, and parcels those three values in that order.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SinglePlayerRankItemDTO implements Parcelable {

	public String gameRecord;

	public RankUserDTO userInfo;

	public int rankIndex;

	public static final Creator<SinglePlayerRankItemDTO> CREATOR = new Creator<SinglePlayerRankItemDTO>() {

		@Override
		public SinglePlayerRankItemDTO createFromParcel(Parcel source) {
			return create(source);
		}

		@Override
		public SinglePlayerRankItemDTO[] newArray(int size) {
			return createArray(size);
		}

		public SinglePlayerRankItemDTO create(final Parcel in) {
			return new SinglePlayerRankItemDTO(in);
		}

		public SinglePlayerRankItemDTO[] createArray(final int size) {
			return new SinglePlayerRankItemDTO[size];
		}
	};

	public SinglePlayerRankItemDTO() {
	}

	/**
	 * Uses the same three-slot layout as writeToParcel; the nested RankUserDTO is read with its
	 * own class loader and comes back null if null was written.
	 */
	private SinglePlayerRankItemDTO(final Parcel in) {
		gameRecord = in.readString();
		userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
		rankIndex = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * rankIndex goes last, so any new field has to be added to both this method and the
	 * constructor at matching positions.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.gameRecord);
		dest.writeParcelable(this.userInfo, flags);
		dest.writeInt(this.rankIndex);
	}
}
