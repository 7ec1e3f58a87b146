/*
 * Parcelable notice record with a message id, content, type, official uid and send time. CREATOR
 * rebuilds it by reading the fields in the order writeToParcel writes them.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class NoticeDTO implements Parcelable{

	public String msgId;
	
	public String content; 
	
	public int type;
	
	public long officialUid;
	
	public long sendTime;

	public NoticeDTO() {
	}

	/**
	 * The read sequence is string, string, int, long, long, and it must match writeToParcel below.
	 */
	private NoticeDTO(Parcel in) {
		msgId = in.readString();
		content = in.readString();
		type = in.readInt();
		officialUid = in.readLong();
		sendTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(content);
		dest.writeInt(type);
		// officialUid and sendTime are both longs, so swapping them raises no error but exchanges
		// their values.
		dest.writeLong(officialUid);
		dest.writeLong(sendTime);
	}

	public static final Parcelable.Creator<NoticeDTO> CREATOR = new Parcelable.Creator<NoticeDTO>() {
		@Override
		public NoticeDTO createFromParcel(Parcel in) {
			return new NoticeDTO(in);
		}

		@Override
		public NoticeDTO[] newArray(int size) {
			return new NoticeDTO[size];
		}
	};
}
