/*
 * Carries one string, datagram, through an Android Parcel: writeToParcel writes it, and CREATOR
 * rebuilds the object through the private constructor, which reads it back.
 */
package com.selberix.wegame.event.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ActivateEventDTO implements Parcelable {

	public String datagram;
	
    private ActivateEventDTO(Parcel in) {
    	// This reads the one string that writeToParcel writes, so any new field must be written
    	// and read at the same position in both methods.
    	datagram = in.readString();
    }
	
    public ActivateEventDTO() {
		
	}

	public static final Creator<ActivateEventDTO> CREATOR = new Creator<ActivateEventDTO>() {

        @Override
        public ActivateEventDTO createFromParcel(Parcel source) {
            return new ActivateEventDTO(source);
        }

        @Override
        public ActivateEventDTO[] newArray(int size) {
            return new ActivateEventDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(datagram);
	}
	
}
