/*
 * Carries a user's editable profile across Android Parcel boundaries: a photo list, nickname,
 * avatar, city, birthday, gender and voice URL. A nested photo type handles each list entry. Each
 * class writes its fields in writeToParcel and reads them back in a private Parcel constructor
 * reached through its CREATOR. The two methods must therefore keep the same field order and types.
 * The outer class hands each photo to the nested type's CREATOR.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class EditDetailDTO implements Parcelable {

    @TypeKeepRef
    public static class EditDetailPhotoDTO implements Parcelable {

        /**
         * 图片url
         */
        public String photoUrl;
        /**
         * 下标
         */
        public int index;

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
         * Reads photoUrl before index, which matches writeToParcel below. The top-level
         * EditDetailPhotoDTO in this package writes index first, so a parcel written by one class
         * cannot be read by the other's CREATOR.
         */
        private EditDetailPhotoDTO(Parcel in) {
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

    /**
     * 图片集
     */
    public List<EditDetailPhotoDTO> photoList = new ArrayList<EditDetailPhotoDTO>();
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 地点
     */
    public String city;
    /**
     * 生日
     */
    public long birthday;
    /**
     * 性别
     */
    public int gender;
    /**
     * 语音URL
     */
    public String voiceUrl;

    public static final Creator<EditDetailDTO> CREATOR = new Creator<EditDetailDTO>() {
        @Override
        public EditDetailDTO createFromParcel(Parcel in) {
            return new EditDetailDTO(in);
        }

        @Override
        public EditDetailDTO[] newArray(int size) {
            return new EditDetailDTO[size];
        }
    };

    public EditDetailDTO() {
    }

    private EditDetailDTO(Parcel in) {
        // photoList is already a non-null empty list from its field initializer, which runs before
        // this constructor body. readTypedList reads the element count stored by writeTypedList
        // and fills the list through the nested CREATOR.
        in.readTypedList(this.photoList, EditDetailPhotoDTO.CREATOR);
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.city = in.readString();
        this.birthday = in.readLong();
        this.gender = in.readInt();
        this.voiceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must mirror the private constructor: list, three strings, a long, an
        // int, then a string. A new field has to be added at the same position in both methods.
        dest.writeTypedList(this.photoList);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.city);
        dest.writeLong(this.birthday);
        dest.writeInt(this.gender);
        dest.writeString(this.voiceUrl);
    }
}
