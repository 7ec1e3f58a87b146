/*
 * Parcelable notice message that carries its conversation's id, chat type and conversation type,
 * along with content, send time, message id and official uid. writeToParcel and the private
 * constructor share one field order, which CREATOR relies on to rebuild instances.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class NoticeMessageDTO implements Parcelable {

	public int contentType;

	public String conversationId;

	public int chatType;

	public int conversationType;

	public String content;

	public long sendTime;

	public String msgId;

	public long officialUid;

	public NoticeMessageDTO() {
	}

	/**
	 * The eight fields are read as int, string, int, int, string, long, string, long. A new field
	 * must be inserted at the same position in writeToParcel.
	 */
	private NoticeMessageDTO(Parcel in) {
		contentType = in.readInt();
		conversationId = in.readString();
		chatType = in.readInt();
		conversationType = in.readInt();
		content = in.readString();
		sendTime = in.readLong();
		msgId = in.readString();
		officialUid = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contentType);
		dest.writeString(conversationId);
		dest.writeInt(chatType);
		dest.writeInt(conversationType);
		dest.writeString(content);
		dest.writeLong(sendTime);
		dest.writeString(msgId);
		dest.writeLong(officialUid);
	}

	public static final Parcelable.Creator<NoticeMessageDTO> CREATOR = new Parcelable.Creator<NoticeMessageDTO>() {
		@Override
		public NoticeMessageDTO createFromParcel(Parcel in) {
			return new NoticeMessageDTO(in);
		}

		@Override
		public NoticeMessageDTO[] newArray(int size) {
			return new NoticeMessageDTO[size];
		}
	};
}
