/*
 * Holds one profile photo's slot index and URL, and parcels them as an int followed by a string,
 * the order the Parcel constructor reads them back.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * One photo of a user's profile, at its slot index.
 */
@TypeKeepRef
public class UserDetailPhotoDTO implements Parcelable {

    /**
     * 下标
     */
    public int index;
    /**
     * 图片url
     */
    public String photoUrl;

    /**
     * Lets the system and typed lists, such as UserDetailDTO.photoList, rebuild photos from a
     * parcel.
     */
    public static final Creator<UserDetailPhotoDTO> CREATOR = new Creator<UserDetailPhotoDTO>() {
        @Override
        public UserDetailPhotoDTO createFromParcel(Parcel in) {
            return new UserDetailPhotoDTO(in);
        }

        @Override
        public UserDetailPhotoDTO[] newArray(int size) {
            return new UserDetailPhotoDTO[size];
        }
    };

    public UserDetailPhotoDTO() {
    }

    /**
     * Protected rather than private, so a subclass can read these two fields before reading its
     * own.
     */
    protected UserDetailPhotoDTO(Parcel in) {
        this.index = in.readInt();
        this.photoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.photoUrl);
    }
}
