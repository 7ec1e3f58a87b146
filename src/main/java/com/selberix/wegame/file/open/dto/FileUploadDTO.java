/*
 * Parcels an uploaded file's two strings, url and then thumbnailsUrl, which writeToParcel and the
 * private constructor behind CREATOR handle in the same order.
 */
package com.selberix.wegame.file.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class FileUploadDTO implements Parcelable {

    public String url;
    public String thumbnailsUrl;

    private FileUploadDTO(Parcel in) {
        // Both values are strings, so a mismatched order raises no error; url and thumbnailsUrl
        // would simply swap values.
        url = in.readString();
        thumbnailsUrl = in.readString();
    }

    public FileUploadDTO() {

    }

    public static final Creator<FileUploadDTO> CREATOR = new Creator<FileUploadDTO>() {

        @Override
        public FileUploadDTO createFromParcel(Parcel source) {
            return new FileUploadDTO(source);
        }

        @Override
        public FileUploadDTO[] newArray(int size) {
            return new FileUploadDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailsUrl);
    }
}
