/*
 * Holds one row of a segment-based ranking list and parcels it as a string, a nested RankUserDTO
 * and an int, in that order.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SegmentRankListItemDTO implements Parcelable {

	public String segment;

	public RankUserDTO userInfo;

	public int rankIndex;

	public static final Creator<SegmentRankListItemDTO> CREATOR = new Creator<SegmentRankListItemDTO>() {

		@Override
		public SegmentRankListItemDTO createFromParcel(Parcel source) {
			return create(source);
		}

		@Override
		public SegmentRankListItemDTO[] newArray(int size) {
			return createArray(size);
		}

		public SegmentRankListItemDTO create(final Parcel in) {
			return new SegmentRankListItemDTO(in);
		}

		public SegmentRankListItemDTO[] createArray(final int size) {
			return new SegmentRankListItemDTO[size];
		}
	};

	public SegmentRankListItemDTO() {
	}

	/**
	 * Order must match writeToParcel: segment, userInfo, rankIndex. RankUserDTO's class loader is
	 * passed so the class name stored by writeParcelable can be resolved, and a null userInfo
	 * written there comes back as null.
	 */
	private SegmentRankListItemDTO(final Parcel in) {
		segment = in.readString();
		userInfo = in.readParcelable(RankUserDTO.class.getClassLoader());
		rankIndex = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.segment);
		dest.writeParcelable(this.userInfo, flags);
		dest.writeInt(this.rankIndex);
	}
}
