/*
 * Request model for the isFriend call, carrying the user id and the friend id to check. The
 * constructor fills data so toString can append both ids to the path and version. Data crosses a
 * Parcel as two longs, uid first and targetUid second.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class IsFriendRequest extends NGRequest<IsFriendRequest.Data> {
	public IsFriendRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.isFriend?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        /**
        *用户uid 
        */
		public Long uid;
        /**
        *朋友uid 
        */
		public Long targetUid;

		@Override
		public String toString() {
			 // The leading empty string makes the plus signs concatenate instead of add: uid 5 and
			 // targetUid 7 give "57", not 12.
			 return "" + uid + targetUid;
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
         * Reads uid before targetUid, matching the write order; both come back as boxed non-null
         * values.
         */
        private Data(Parcel in) {
		uid = in.readLong();
		targetUid = in.readLong();
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		// Both fields are unboxed, so each must be non-null before the data is parceled.
		out.writeLong(uid);
		out.writeLong(targetUid);
		}
	}
}
