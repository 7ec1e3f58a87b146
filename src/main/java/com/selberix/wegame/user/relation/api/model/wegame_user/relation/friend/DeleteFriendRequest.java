/*
 * Request model for the deleteFriend call, carrying the target user id. The constructor fills
 * data, and toString appends the id to the path and version. Data crosses a Parcel as one long, so
 * the id has to be set before parceling.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class DeleteFriendRequest extends NGRequest<DeleteFriendRequest.Data> {
	public DeleteFriendRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.deleteFriend?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        
        public Long targetUid;

		@Override
		public String toString() {
			 // The empty string prefix forces text output; targetUid 42 gives "...ver=1.0.042" and
			 // null gives "...null".
			 return "" + targetUid;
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
         * readLong returns a primitive that is autoboxed, so a read Data never has a null
         * targetUid.
         */
        private Data(Parcel in) {
		targetUid = in.readLong();
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		// Unboxing here throws NullPointerException if targetUid was never assigned.
		out.writeLong(targetUid);
		}
	}
}
