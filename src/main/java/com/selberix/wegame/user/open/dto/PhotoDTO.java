/*
 * Parcelable photo entry of an image URL and an index, serialized as a string followed by an int.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PhotoDTO implements Parcelable {

    /**
     * 图片url
     */
    public String photoUrl;
    /**
     * 下标
     */
    public int index;

    public static final Creator<PhotoDTO> CREATOR = new Creator<PhotoDTO>() {
        @Override
        public PhotoDTO createFromParcel(Parcel in) {
            return new PhotoDTO(in);
        }

        @Override
        public PhotoDTO[] newArray(int size) {
            return new PhotoDTO[size];
        }
    };

    public PhotoDTO() {
    }

    /**
     * Uses the same string-then-int layout as the nested EditDetailDTO.EditDetailPhotoDTO. The
     * top-level EditDetailPhotoDTO writes the int first, so each CREATOR only reads its own
     * class's layout.
     */
    private PhotoDTO(Parcel in) {
        this.photoUrl = in.readString();
        this.index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoUrl);
        dest.writeInt(this.index);
    }
}
