/*
 * Wraps a ServiceTicketDTO and its State for Parcel transfer. Unlike the other result holders in
 * this package, it writes state before value, and the private constructor reads in that same
 * order. Copying the order from a sibling class on only one side would mismatch the two nested
 * objects.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class ServiceTicketResultDTO implements Parcelable {

    public State state;
    public ServiceTicketDTO value;

    public ServiceTicketResultDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(state, flags);
        parcel.writeParcelable(value, flags);
    }

    public static final Creator<ServiceTicketResultDTO> CREATOR = new Creator<ServiceTicketResultDTO>() {
        @Override
        public ServiceTicketResultDTO createFromParcel(Parcel parcel) {
            return new ServiceTicketResultDTO(parcel);
        }

        @Override
        public ServiceTicketResultDTO[] newArray(int size) {
            return new ServiceTicketResultDTO[size];
        }
    };

    private ServiceTicketResultDTO(Parcel parcel) {
        // State first, then value, mirroring writeToParcel.
        this.state = parcel.readParcelable(State.class.getClassLoader());
        this.value = parcel.readParcelable(ServiceTicketDTO.class.getClassLoader());
    }
}
