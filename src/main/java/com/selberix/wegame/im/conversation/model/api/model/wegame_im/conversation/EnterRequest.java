/*
 * Request model for the conversation enter endpoint, whose parcelable Data body carries a
 * conversation type and a target id.
 */
package com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class EnterRequest extends NGRequest<EnterRequest.Data> {
public EnterRequest() {
data = new EnterRequest.Data();
	}

	@Override
public String toString() {
		return "/api/wegame-im.conversation.enter" + "?ver=" + "1.0.0" + data.toString();
	}

@ModelRef
	public static class Data implements Parcelable {
				public Integer type;

				public Long targetId;

		public String toString() {
		// The fields are concatenated without a separator, so type 1 and targetId 42 give "142"
		// after the version, and unset fields give "null".
		return "" + type+ targetId;
		}

		public Data(){
		
		}
private Data(Parcel source) {
						 type = source.readInt();
																		 targetId = source.readLong();
										}

public int describeContents() {
return 0;
}

/**
 * writeInt and writeLong unbox the fields, so both must be set before parceling or a
 * NullPointerException is thrown. The Parcel constructor reads them back as an int and then a
 * long, matching this order.
 */
public void writeToParcel(Parcel dest, int flags) {
					dest.writeInt(type);
																														dest.writeLong(targetId);
													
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
