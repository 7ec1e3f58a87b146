/*
 * Parcelable carrier for one upgrade offer from the server, with every field public and set
 * directly. The Parcel constructor and writeToParcel move the seven fields in one fixed order: the
 * five strings first, then the force status as an int and the publish time as a long.
 */
package com.selberix.wegame.config.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * An upgrade the server offers: the target version, where to fetch it, what changed, who
 * announces it and whether it is forced (upgradeForceStatus 1).
 */
@TypeKeepRef
public class AppUpgradeMissionDTO implements Parcelable {

    public String changeLog;
    public String targetVersion;
    public String downloadUrl;
    public String nickName;
    public String avatarUrl;
    public int upgradeForceStatus;
    public long publishTime;

    public AppUpgradeMissionDTO() {
    }

    /**
     * This must read in exactly the order writeToParcel writes. A new field has to be added at the
     * same position in both methods, or the later values shift.
     */
    protected AppUpgradeMissionDTO(Parcel in) {
        changeLog = in.readString();
        targetVersion = in.readString();
        downloadUrl = in.readString();
        nickName = in.readString();
        avatarUrl = in.readString();
        upgradeForceStatus = in.readInt();
        publishTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(changeLog);
        dest.writeString(targetVersion);
        dest.writeString(downloadUrl);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeInt(upgradeForceStatus);
        dest.writeLong(publishTime);
    }

    /**
     * Android uses this to rebuild the object from a parcel through the protected constructor, and
     * to make typed arrays of it.
     */
    public static final Creator<AppUpgradeMissionDTO> CREATOR = new Creator<AppUpgradeMissionDTO>() {
        @Override
        public AppUpgradeMissionDTO createFromParcel(Parcel source) {
            return new AppUpgradeMissionDTO(source);
        }

        @Override
        public AppUpgradeMissionDTO[] newArray(int size) {
            return new AppUpgradeMissionDTO[size];
        }
    };
}
