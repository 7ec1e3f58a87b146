/*
 * Parcels nickName, gender, avatarUrl and isRobot as alternating strings and ints.
 * ShareInviteRespDTO nests this type through writeParcelable, so its readParcelable call reaches
 * the CREATOR here.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class UserDTO implements Parcelable {

    public static final Creator<UserDTO> CREATOR = new Creator<UserDTO>() {
        @Override
        public UserDTO createFromParcel(Parcel source) {
            return new UserDTO(source);
        }

        @Override
        public UserDTO[] newArray(int size) {
            return new UserDTO[size];
        }
    };

    public String nickName;
    public int gender;
    public String avatarUrl;

    public int isRobot;

    public UserDTO() {

    }

    /**
     * The order string, int, string, int must match writeToParcel; an unmatched slot type
     * desynchronises every value read after it.
     */
    private UserDTO(Parcel in) {
        nickName = in.readString();
        gender = in.readInt();
        avatarUrl = in.readString();
        isRobot = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeString(avatarUrl);
        dest.writeInt(isRobot);
    }
}
