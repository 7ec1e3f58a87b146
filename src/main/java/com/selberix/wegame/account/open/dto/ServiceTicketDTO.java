/*
 * Holds a single service ticket string and moves it through an Android Parcel, with writeToParcel,
 * CREATOR and the private Parcel constructor handling just that one string.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ServiceTicketDTO implements Parcelable {

    public String serviceTicket;

    public ServiceTicketDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null ticket is written as a null string and read back as null.
        parcel.writeString(serviceTicket);
    }

    public static final Creator<ServiceTicketDTO> CREATOR = new Creator<ServiceTicketDTO>() {

        @Override
        public ServiceTicketDTO createFromParcel(Parcel parcel) {
            return new ServiceTicketDTO(parcel);
        }

        @Override
        public ServiceTicketDTO[] newArray(int size) {
            return new ServiceTicketDTO[size];
        }
    };

    private ServiceTicketDTO(Parcel parcel) {
        serviceTicket = parcel.readString();
    }
}
