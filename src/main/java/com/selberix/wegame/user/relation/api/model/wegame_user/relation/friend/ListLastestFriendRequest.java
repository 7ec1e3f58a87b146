/*
 * Request model for the listLastestFriend call, carrying how many entries to ask for. The
 * constructor fills data, and toString appends the count to the path and version. Data crosses a
 * Parcel as one int.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class ListLastestFriendRequest extends NGRequest<ListLastestFriendRequest.Data> {
	public ListLastestFriendRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.listLastestFriend?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        
        public Integer count;

		@Override
		public String toString() {
			 // With count 10 the text ends in "ver=1.0.010"; a null count prints "null".
			 return "" + count;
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
         * readInt is autoboxed, so a read Data always has a non-null count.
         */
        private Data(Parcel in) {
		count = in.readInt();
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		// writeInt unboxes count, so it must be set before parceling or a NullPointerException is
		// thrown.
		out.writeInt(count);
		}
	}
}
