/*
 * Request model for the conversation exitV2 endpoint, carrying one conversation id in a parcelable
 * Data body created by the constructor.
 */
package com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ExitV2Request extends NGRequest<ExitV2Request.Data> {
public ExitV2Request() {
data = new ExitV2Request.Data();
	}

	@Override
public String toString() {
		// With id "abc" this yields /api/wegame-im.conversation.exitV2?ver=1.0.0abc, and a null id
		// appends "null".
		return "/api/wegame-im.conversation.exitV2" + "?ver=" + "1.0.0" + data.toString();
	}

@ModelRef
	public static class Data implements Parcelable {
					/**
		 * 会话ID
		 */
				public String conversationId;

		public String toString() {
		return "" + conversationId;
		}

		public Data(){
		
		}
private Data(Parcel source) {
						 conversationId = source.readString(); //会话ID	
										}

public int describeContents() {
return 0;
}

/**
 * Only the id is written, and the private Parcel constructor reads it back from the same position,
 * so the two must change together.
 */
public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(conversationId);	//会话ID

														}



public static final Creator<Data> CREATOR = new Creator<Data>() {
	@Override
	public Data createFromParcel(Parcel source) {
		return readData(source);
	}

	@Override
	public Data[] newArray(int size) {
		return createArray(size);
			}

	public Data readData(Parcel source) {
		return new Data(source);
	}


		public Data[] createArray(int size) {
		return new Data[size];
	}

};

		}	
}
