/*
 * Request model for the listNewFriend call, carrying a paging object. The constructor fills data,
 * and toString appends the page text to the path and version. The page is parceled as a nested
 * Parcelable and restored with Page's class loader.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class ListNewFriendRequest extends NGRequest<ListNewFriendRequest.Data> {
	public ListNewFriendRequest() {
		data = new Data();
	}
	
	@Override
	public String toString() {
		return "/api/wegame-user.relation.friend.listNewFriend?ver=1.0.0" + data.toString();
	}
	

	@ModelRef
	public static class Data implements Parcelable {
        
        public Page page;

		@Override
		public String toString() {
			 // Relies on Page's toString; a null page yields "null".
			 return "" + page;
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
         * The class loader lets the nested Page be rebuilt; a null written page reads back null.
         */
        private Data(Parcel in) {
		page = in.readParcelable(Page.class.getClassLoader());
        }

	    @Override
	    public int describeContents() {
            return 0;
	    }

		@Override
	    public void writeToParcel(Parcel out, int flag) {
		out.writeParcelable(page, flag);
		}
	}
}
