/*
 * Carries a logged-in user's profile and service ticket as public fields and rebuilds it from an
 * Android Parcel through CREATOR. The private Parcel constructor reads the eight fields in exactly
 * the order writeToParcel writes them. Adding, removing or reordering a field on only one side
 * shifts every later read, so the values after it land in the wrong fields or fail to read.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class LoginUserInfoDTO implements Parcelable {

    public int completed;
    public String avatarUrl;
    public long uid;
    public String serviceTicket;
    public long birthday;
    public int gender;
    public String nickName;
    public int userType;

    public LoginUserInfoDTO() {
    }

    /**
     * Mirror of writeToParcel: int, String, long, String, long, int, String, int.
     */
    private LoginUserInfoDTO(Parcel parcel) {
        this.completed = parcel.readInt();
        this.avatarUrl = parcel.readString();
        this.uid = parcel.readLong();
        this.serviceTicket = parcel.readString();
        this.birthday = parcel.readLong();
        this.gender = parcel.readInt();
        this.nickName = parcel.readString();
        this.userType = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are packed into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(completed);
        parcel.writeString(avatarUrl);
        parcel.writeLong(uid);
        parcel.writeString(serviceTicket);
        parcel.writeLong(birthday);
        parcel.writeInt(gender);
        parcel.writeString(nickName);
        parcel.writeInt(userType);
    }

    public static final Creator<LoginUserInfoDTO> CREATOR = new Creator<LoginUserInfoDTO>() {

        @Override
        public LoginUserInfoDTO createFromParcel(Parcel parcel) {
            return new LoginUserInfoDTO(parcel);
        }

        @Override
        public LoginUserInfoDTO[] newArray(int size) {
            return new LoginUserInfoDTO[size];
        }
    };
}
