/*
 * Request model for the acceptApply friend call, carrying the id of the application to accept. The
 * constructor fills the inherited data field, so toString can always append the data text to the
 * fixed path and version. Data travels through an Android Parcel with a single string field.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class AcceptApplyRequest extends NGRequest<AcceptApplyRequest.Data> {
	/**
	 * Creating Data here means data is never null when toString runs on a newly built request.
	 */
	public AcceptApplyRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.acceptApply?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        /**
        *申请id
        */
		public String applyId;

		@Override
		public String toString() {
			 return "" + applyId;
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
         * Must read fields in the same order writeToParcel writes them; here there is only
         * applyId.
         */
        private Data(Parcel in) {
		applyId = in.readString();
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		out.writeString(applyId);
		}
	}
}
