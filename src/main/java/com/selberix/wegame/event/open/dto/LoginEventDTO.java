/*
 * Moves a login record (phone, uid, a nested Client, datagram, accType and mauthID) through a
 * Parcel. writeToParcel writes the six values in a fixed order, and the private constructor,
 * reached through CREATOR, reads them in that same order. That order, not the declaration order,
 * is the format, so datagram is the fourth value.
 */
package com.selberix.wegame.event.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.Client;

/**
 * 登陆事件
 * 
 */
@TypeKeepRef
public class LoginEventDTO implements Parcelable {

	public String datagram;
	public String phone;
	public long uid;
	public Client clientInfo;
	public String accType;
	public String mauthID;
	
    private LoginEventDTO(Parcel in) {
        phone = in.readString();
        uid = in.readLong();
        // The nested Client is rebuilt with Client's own class loader, and a null clientInfo
        // written by writeParcelable comes back as null.
        clientInfo = in.readParcelable(Client.class.getClassLoader());
        datagram = in.readString();
        accType = in.readString();
        mauthID = in.readString();
    }
	
    public LoginEventDTO() {
		
	}
	
	public static final Creator<LoginEventDTO> CREATOR = new Creator<LoginEventDTO>() {

        @Override
        public LoginEventDTO createFromParcel(Parcel source) {
            return new LoginEventDTO(source);
        }

        @Override
        public LoginEventDTO[] newArray(int size) {
            return new LoginEventDTO[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phone);
		dest.writeLong(uid);
		dest.writeParcelable(clientInfo, flags);
		dest.writeString(datagram);
		dest.writeString(accType);
		dest.writeString(mauthID);
	}
	
}
