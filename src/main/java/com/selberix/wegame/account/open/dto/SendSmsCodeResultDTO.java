/*
 * Wraps a SendSmsCodeDTO payload and its State for transfer through a Parcel, writing value before
 * state and reading them back in that order. Either field may be null: the nested write records a
 * null entry and the read returns null, so callers should check both before use.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class SendSmsCodeResultDTO implements Parcelable {

    public SendSmsCodeDTO value;
    public State state;

    public SendSmsCodeResultDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(value, flags);
        parcel.writeParcelable(state, flags);
    }

    public static final Creator<SendSmsCodeResultDTO> CREATOR = new Creator<SendSmsCodeResultDTO>() {

        @Override
        public SendSmsCodeResultDTO createFromParcel(Parcel parcel) {
            return new SendSmsCodeResultDTO(parcel);
        }

        @Override
        public SendSmsCodeResultDTO[] newArray(int size) {
            return new SendSmsCodeResultDTO[size];
        }
    };

    /**
     * Passing SendSmsCodeDTO's class loader lets the parcel find the nested class by the name
     * written with it.
     */
    private SendSmsCodeResultDTO(Parcel parcel) {
        this.value = parcel.readParcelable(SendSmsCodeDTO.class.getClassLoader());
        this.state = parcel.readParcelable(State.class.getClassLoader());
    }
}
