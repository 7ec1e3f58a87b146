/*
 * Carries client identifiers and a nested ClientExtends across a Parcel, as four strings plus one
 * parcelable.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class Client implements Parcelable {
    /**
     * app标识
     */
    public String appId;
    public String vid;
    public String deviceId;
    /**
     * 扩展字段
     */
    public ClientExtends ex;
    public String deviceIdType;

    public Client() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them: appId, vid, deviceId, ex,
     * deviceIdType. Changing one side without the other shifts every later field.
     */
    private Client(Parcel in) {
        appId = in.readString();
        vid = in.readString();
        deviceId = in.readString();
        // A null ex is written by writeParcelable as null and reads back as null; the
        // ClientExtends class loader is used to find its CREATOR.
        ex = in.readParcelable(ClientExtends.class.getClassLoader());
        deviceIdType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(vid);
        dest.writeString(deviceId);
        dest.writeParcelable(ex, flags);
        dest.writeString(deviceIdType);
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
