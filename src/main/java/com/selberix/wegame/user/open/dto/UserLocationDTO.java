/*
 * Holds a user's position as six text fields and parcels them as strings in a fixed order. The
 * Parcel constructor reads latitude, longitude, city, country, province and district in the same
 * order writeToParcel writes them, so the two must change together.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * A user's reported location; coordinates as decimal text.
 */
@TypeKeepRef
public class UserLocationDTO implements Parcelable {

    /**
     * Kept as text, so parceling passes the value through unchanged, null included.
     */
    public String latitude;
    public String longitude;
    public String city;
    public String country;
    public String province;
    public String district;

    public UserLocationDTO() {
    }

    protected UserLocationDTO(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        city = in.readString();
        country = in.readString();
        province = in.readString();
        district = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(district);
    }

    /**
     * Declared after the methods, unlike the other DTOs; the system finds it by the name CREATOR,
     * not by its position.
     */
    public static final Creator<UserLocationDTO> CREATOR = new Creator<UserLocationDTO>() {
        @Override
        public UserLocationDTO createFromParcel(Parcel in) {
            return new UserLocationDTO(in);
        }

        @Override
        public UserLocationDTO[] newArray(int size) {
            return new UserLocationDTO[size];
        }
    };
}
