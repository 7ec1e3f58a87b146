/*
 * Parcelable user record whose public fields are written by writeToParcel and read back in the
 * private Parcel constructor, which CREATOR calls.
 */
package com.selberix.wegame.lbs.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class LBSUserDTO implements Parcelable{



    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together; otherwise every later value is read from the wrong
     * slot.
     */
    private LBSUserDTO(Parcel in) {
        birthday = in.readLong();
        constel = in.readString();
        city = in.readString();
        distanc = in.readString();
        nickName = in.readString();
        online = in.readInt();
        uid = in.readLong();
        avatarUrl = in.readString();
        gender = in.readInt();
    }

    public LBSUserDTO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: a long, four strings, an int, a long, a string, an int.
        dest.writeLong(birthday);
        dest.writeString(constel);
        dest.writeString(city);
        dest.writeString(distanc);
        dest.writeString(nickName);
        dest.writeInt(online);
        dest.writeLong(uid);
        dest.writeString(avatarUrl);
        dest.writeInt(gender);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<LBSUserDTO> CREATOR = new Creator<LBSUserDTO>() {
        @Override
        public LBSUserDTO createFromParcel(Parcel in) {
            return new LBSUserDTO(in);
        }

        @Override
        public LBSUserDTO[] newArray(int size) {
            return new LBSUserDTO[size];
        }
    };

    public long birthday;
    public String constel;
    public String city;
    public String distanc;
    public String nickName;
    public int online;
    public long uid;
    public String avatarUrl;
    public int gender;
}
