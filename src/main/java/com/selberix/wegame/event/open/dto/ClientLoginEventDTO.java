/*
 * Carries one string, datagram, through a Parcel: writeToParcel stores it, and CREATOR's
 * createFromParcel passes the Parcel to the private constructor, which reads it back.
 */
package com.selberix.wegame.event.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ClientLoginEventDTO implements Parcelable {

	public String datagram;
	
    private ClientLoginEventDTO(Parcel in) {
    	datagram = in.readString();
    }
	
    public ClientLoginEventDTO() {
		
	}
	
	public static final Creator<ClientLoginEventDTO> CREATOR = new Creator<ClientLoginEventDTO>() {

        @Override
        public ClientLoginEventDTO createFromParcel(Parcel source) {
            return new ClientLoginEventDTO(source);
        }

        @Override
        public ClientLoginEventDTO[] newArray(int size) {
            return new ClientLoginEventDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null datagram is written as a null string and read back as null, so an object built
		// with the public constructor survives the round trip unchanged.
		dest.writeString(datagram);
	}
	
}
