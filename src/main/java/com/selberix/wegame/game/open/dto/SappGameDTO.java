/*
 * Carries one game's configuration record across Android component or process boundaries by
 * flattening its public fields into a Parcel and rebuilding them through CREATOR. writeToParcel
 * and the private Parcel constructor walk the same eighteen fields in the same order with the same
 * types. A Parcel stores no field names, so adding, removing or reordering a field in one method
 * without the other shifts every later read onto the wrong bytes.
 */
package com.selberix.wegame.game.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SappGameDTO implements Parcelable {
	public String testUidBeginSuffix;
	public int detail;
	public int testStatus;
	public int gameId;
	/**
	 * Stored as a long and moved with writeLong/readLong, unlike the int fields around it, so
	 * changing its type means changing both calls.
	 */
	public long modifyTime;
	public int freePlay;
	public String sappIdMapper;
	public String operater;
	public int coinPlay;
	public long createTime;
	public String tag;
	public int orderNum;
	public int deleted;
	public int operateStatus;
	public String testUidEndSuffix;
	public int openSeason;
	public int id;
	public String gameName;

	public static final Creator<SappGameDTO> CREATOR = new Creator<SappGameDTO>() {

		@Override
		public SappGameDTO createFromParcel(Parcel source) {
			return create(source);
		}

		@Override
		public SappGameDTO[] newArray(int size) {
			return createArray(size);
		}

		// create and createArray do the actual construction; the two Creator overrides above only
		// forward to them.
		public SappGameDTO create(final Parcel in) {
			return new SappGameDTO(in);
		}

		public SappGameDTO[] createArray(final int size) {
			return new SappGameDTO[size];
		}
	};

	public SappGameDTO() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: string, int, int, int, long, int, then the
	 * rest; a single type or position mismatch misaligns every field after it.
	 */
	private SappGameDTO(final Parcel in) {
		testUidBeginSuffix = in.readString();
		detail = in.readInt();
		testStatus = in.readInt();
		gameId = in.readInt();
		modifyTime = in.readLong();
		freePlay = in.readInt();
		sappIdMapper = in.readString();
		operater = in.readString();
		coinPlay = in.readInt();
		createTime = in.readLong();
		tag = in.readString();
		orderNum = in.readInt();
		deleted = in.readInt();
		operateStatus = in.readInt();
		testUidEndSuffix = in.readString();
		openSeason = in.readInt();
		id = in.readInt();
		gameName = in.readString();
	}

	/**
	 * Returns 0 because none of the fields holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.testUidBeginSuffix);
		dest.writeInt(this.detail);
		dest.writeInt(this.testStatus);
		dest.writeInt(this.gameId);
		dest.writeLong(this.modifyTime);
		dest.writeInt(this.freePlay);
		dest.writeString(this.sappIdMapper);
		dest.writeString(this.operater);
		dest.writeInt(this.coinPlay);
		dest.writeLong(this.createTime);
		dest.writeString(this.tag);
		dest.writeInt(this.orderNum);
		dest.writeInt(this.deleted);
		dest.writeInt(this.operateStatus);
		dest.writeString(this.testUidEndSuffix);
		dest.writeInt(this.openSeason);
		dest.writeInt(this.id);
		dest.writeString(this.gameName);
	}
}
