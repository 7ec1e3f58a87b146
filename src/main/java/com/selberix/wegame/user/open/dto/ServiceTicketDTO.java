/*
 * Parcelable wrapper around a single service ticket string, carried through CREATOR and the
 * private Parcel constructor.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ServiceTicketDTO implements Parcelable {

    /**
     * 服务票据
     */
    public String serviceTicket;

    public static final Creator<ServiceTicketDTO> CREATOR = new Creator<ServiceTicketDTO>() {
        @Override
        public ServiceTicketDTO createFromParcel(Parcel in) {
            return new ServiceTicketDTO(in);
        }

        @Override
        public ServiceTicketDTO[] newArray(int size) {
            return new ServiceTicketDTO[size];
        }
    };

    public ServiceTicketDTO() {
    }

    /**
     * The parcel holds only this one string. A null ticket is written as a null marker and read
     * back as null.
     */
    private ServiceTicketDTO(Parcel in) {
        this.serviceTicket = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceTicket);
    }
}
