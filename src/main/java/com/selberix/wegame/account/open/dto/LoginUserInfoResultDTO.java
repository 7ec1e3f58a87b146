/*
 * Pairs a LoginUserInfoDTO payload with a State and passes both through a Parcel as nested
 * Parcelables, value first, then state. Each nested object is written with its class name and read
 * back with that class's loader. A null field is written as a null entry and read back as null, so
 * callers should check both.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class LoginUserInfoResultDTO implements Parcelable {

    public LoginUserInfoDTO value;
    public State state;

    public LoginUserInfoResultDTO() {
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

    public static final Creator<LoginUserInfoResultDTO> CREATOR = new Creator<LoginUserInfoResultDTO>() {

        @Override
        public LoginUserInfoResultDTO createFromParcel(Parcel parcel) {
            return new LoginUserInfoResultDTO(parcel);
        }

        @Override
        public LoginUserInfoResultDTO[] newArray(int size) {
            return new LoginUserInfoResultDTO[size];
        }
    };

    /**
     * Order must match writeToParcel: value, then state.
     */
    private LoginUserInfoResultDTO(Parcel parcel) {
        this.value = parcel.readParcelable(LoginUserInfoDTO.class.getClassLoader());
        this.state = parcel.readParcelable(State.class.getClassLoader());
    }
}
