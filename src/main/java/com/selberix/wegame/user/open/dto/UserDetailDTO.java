/*
 * Carries a user's profile fields and passes them between Android components as a Parcelable. The
 * private constructor reads the fields back in exactly the order writeToParcel writes them. Adding
 * or moving a field therefore means changing both in step, or every later field is read from the
 * wrong place.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.List;

/**
 * A user's profile as the detail API gives it and the edit page sends it back.
 */
@TypeKeepRef
public class UserDetailDTO implements Parcelable {

    public long uid;
    public String nickName;
    public String avatarUrl;
    public int gender;
    public int genderSetted;
    public long birthday;
    public String constel;
    public String city;
    public String voiceUrl;
    /**
     * 3 = 官方/体验账号
     */
    public int userType;
    public int likeTotal;
    public int loveTotal;
    public FriendInfoDTO friendInfo;
    public List<UserDetailPhotoDTO> photoList;
    public List<UserTagDTO> userTags;

    /**
     * Used by the system, and by typed lists of this class, to rebuild instances from a parcel.
     */
    public static final Creator<UserDetailDTO> CREATOR = new Creator<UserDetailDTO>() {
        @Override
        public UserDetailDTO createFromParcel(Parcel in) {
            return new UserDetailDTO(in);
        }

        @Override
        public UserDetailDTO[] newArray(int size) {
            return new UserDetailDTO[size];
        }
    };

    public UserDetailDTO() {
    }

    private UserDetailDTO(Parcel in) {
        this.uid = in.readLong();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.gender = in.readInt();
        this.genderSetted = in.readInt();
        this.birthday = in.readLong();
        this.constel = in.readString();
        this.city = in.readString();
        this.voiceUrl = in.readString();
        this.userType = in.readInt();
        this.likeTotal = in.readInt();
        this.loveTotal = in.readInt();
        // Read with FriendInfoDTO's class loader so its class can be found when the parcel crosses
        // processes; a null friendInfo comes back as null.
        this.friendInfo = in.readParcelable(FriendInfoDTO.class.getClassLoader());
        // A null list is written as a marker and read back as null, not as an empty list.
        this.photoList = in.createTypedArrayList(UserDetailPhotoDTO.CREATOR);
        this.userTags = in.createTypedArrayList(UserTagDTO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.gender);
        dest.writeInt(this.genderSetted);
        dest.writeLong(this.birthday);
        dest.writeString(this.constel);
        dest.writeString(this.city);
        dest.writeString(this.voiceUrl);
        dest.writeInt(this.userType);
        dest.writeInt(this.likeTotal);
        dest.writeInt(this.loveTotal);
        // flags are passed on so the nested object is written under the same conditions as this
        // one.
        dest.writeParcelable(this.friendInfo, flags);
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.userTags);
    }
}
