/*
 * Parcelable photo entry that holds a position index and an image URL, written and read back
 * through CREATOR in the same order.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class EditDetailPhotoDTO implements Parcelable {

    /**
     * 下标
     */
    public int index;
    /**
     * 图片url
     */
    public String photoUrl;

    public static final Creator<EditDetailPhotoDTO> CREATOR = new Creator<EditDetailPhotoDTO>() {
        @Override
        public EditDetailPhotoDTO createFromParcel(Parcel in) {
            return new EditDetailPhotoDTO(in);
        }

        @Override
        public EditDetailPhotoDTO[] newArray(int size) {
            return new EditDetailPhotoDTO[size];
        }
    };

    public EditDetailPhotoDTO() {
    }

    /**
     * Reads the int index before the string URL, the mirror of writeToParcel. Swapping either side
     * would misalign every read that follows.
     */
    private EditDetailPhotoDTO(Parcel in) {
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
