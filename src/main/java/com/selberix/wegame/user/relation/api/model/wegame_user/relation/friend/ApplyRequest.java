/*
 * Request model for the apply friend call, carrying the target user id and a remark name. The
 * constructor fills the inherited data, and toString joins path, version and the two field values.
 * Data crosses a Parcel as a long followed by a string, in that order.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ApplyRequest extends NGRequest<ApplyRequest.Data> {
	public ApplyRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.apply?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        
        public Long targetUid;
        /**
        *备注名 
        */
		public String remark;

		@Override
		public String toString() {
			 return  targetUid + remark;
		}

        public static final Parcelable.Creator<Data> CREATOR =
            new Parcelable.Creator<Data>() {
		        public Data createFromParcel(Parcel in) {
		            return new Data(in);
		        }
        
		        public Data[] newArray(int size) {
		            return new Data[size];
		        }
		    };
        
        public Data (){ 
        
        }
        
        /**
         * Reads targetUid and then remark, mirroring the write order; swapping them would misread
         * the parcel.
         */
        private Data(Parcel in) {
		targetUid = in.readLong();
		remark = in.readString();
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		// writeLong unboxes targetUid, so it must be set before parceling or a
		// NullPointerException is thrown.
		out.writeLong(targetUid);
		out.writeString(remark);
		}
	}
}
